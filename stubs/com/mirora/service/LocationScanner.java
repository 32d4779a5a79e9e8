package com.mirora.service;

import android.content.Context;
import android.location.LocationListener;

/**
 * Stand-in for the map engine's Wi-Fi/cell scanner, whose positions come from its location host
 * (neither is available here). It runs between start and stop but finds no position, so its
 * listener hears nothing.
 */
public class LocationScanner {
    private LocationListener listener;
    private boolean running;

    public LocationScanner(Context context) {
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }
}
