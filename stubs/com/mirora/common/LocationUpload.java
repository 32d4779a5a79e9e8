package com.mirora.common;

import android.content.Context;
import android.location.Location;

/**
 * Stand-in for the map engine's upload of fixes to its location host (neither is available here):
 * one uploader for GPS fixes, one for network fixes. While started it keeps the latest fix and its
 * flag, which is what it would send; nothing is sent.
 */
public class LocationUpload {
    private static LocationUpload gps;
    private static LocationUpload network;

    private boolean started;
    private Location location;
    private int flag;

    public static synchronized LocationUpload getGpsInstance(Context context) {
        if (gps == null) {
            gps = new LocationUpload();
        }
        return gps;
    }

    public static synchronized LocationUpload getNetworkInstance(Context context) {
        if (network == null) {
            network = new LocationUpload();
        }
        return network;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized void update(Location location, int flag) {
        if (started) {
            this.location = location;
            this.flag = flag;
        }
    }
}
