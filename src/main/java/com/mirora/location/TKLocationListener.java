package com.mirora.location;

import android.location.Location;

/**
 * Gets the location TKLocationManager selects; null when there is none.
 */
public interface TKLocationListener {

    void onLocationChanged(Location location);
}
