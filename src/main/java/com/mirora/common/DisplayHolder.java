package com.mirora.common;

import com.mirora.location.TKLocationManager;

/**
 * What the map shows now: the latest accepted GPS fix.
 */
public class DisplayHolder {
    public static TKLocationManager.TKLocation currentLocation;
}
