package com.mirora.base;

import android.app.Service;

/**
 * Base of the map engine's background services.
 */
public abstract class BaseService extends Service {
}
