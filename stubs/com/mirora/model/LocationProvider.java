package com.mirora.model;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stand-in for the map engine's positioning statistics, which report scanner use to the location
 * host (neither is available here). It keeps whether it runs and whether it is paused.
 */
public class LocationProvider {
    /** How times are written in what is sent to the location host. */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static LocationProvider instance;

    private boolean running;
    private boolean paused = true;

    public static synchronized LocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LocationProvider();
        }
        return instance;
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }
}
