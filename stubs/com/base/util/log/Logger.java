package com.base.util.log;

import android.util.Log;

/**
 * Stand-in for the map engine's logging library (not available here): entries go to Android's log.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
