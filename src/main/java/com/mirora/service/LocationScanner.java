/*
 * Runs one background thread that repeatedly asks lookUp for a position from the current cell,
 * posts the outcome to the main thread, then sleeps. The thread field is the shared state: start
 * creates it, stop interrupts and clears it, and isRunning compares it with the caller, so a
 * stopped thread's loop and pending posts end quietly. Posted results go straight to the listener,
 * so setListener comes before start.
 */
package com.mirora.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Handler;
import android.os.Looper;

import com.mirora.common.AppConfig;
import com.mirora.model.CellInfo;
import com.mirora.model.LocationRequest;

/**
 * The cell scanner: while started it looks up, every {@link LocationService#pollInterval}, the
 * phone's current cell (fields "lac" and "cid") at the location host, which answers
 * "latitude,longitude,accuracy". The listener gets the position on the main thread as a Location
 * of provider "cell", or the status TEMPORARILY_UNAVAILABLE when there is no cell or no answer.
 */
public class LocationScanner {
    private static final String PROVIDER = "cell";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationListener listener;
    private Thread thread;

    public LocationScanner(Context context) {
        this.context = context;
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * A second start while a thread exists does nothing, so only one scan loop runs at a time.
     */
    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(new Runnable() {
                public void run() {
                    scan();
                }
            }, "LocationScanner");
            thread.start();
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            // The interrupt ends the sleep in scan at once, and clearing the field makes isRunning
            // false for that thread and its posts.
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * Compares identity: after stop and a new start, the old thread sees a different object and
     * exits even if it missed the interrupt.
     */
    private synchronized boolean isRunning(Thread scan) {
        return thread == scan;
    }

    private void scan() {
        final Thread self = Thread.currentThread();
        while (isRunning(self)) {
            final Location location = lookUp(AppConfig.getCellInfo());
            mainHandler.post(new Runnable() {
                public void run() {
                    // Checked again because stop may run between the post and its delivery, in
                    // which case the result is dropped.
                    if (!isRunning(self)) {
                        return;
                    }
                    if (location != null) {
                        listener.onLocationChanged(location);
                    } else {
                        listener.onStatusChanged(PROVIDER, LocationProvider.TEMPORARILY_UNAVAILABLE, null);
                    }
                }
            });
            try {
                Thread.sleep(LocationService.pollInterval);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Location lookUp(CellInfo cell) {
        // -1 in either field means there is no usable cell, so the listener gets
        // TEMPORARILY_UNAVAILABLE without any request.
        if (cell.lac == -1 || cell.cid == -1) {
            return null;
        }
        LocationRequest request = new LocationRequest(context);
        request.putValue("lac", String.valueOf(cell.lac));
        request.putValue("cid", String.valueOf(cell.cid));
        String answer = request.query();
        if (answer == null) {
            return null;
        }
        // The answer "31.2,121.5,500" gives latitude 31.2, longitude 121.5 and accuracy 500. Fewer
        // than three fields, or a number that won't parse, gives null, and extra fields are
        // ignored.
        String[] position = answer.trim().split(",");
        if (position.length < 3) {
            return null;
        }
        Location location = new Location(PROVIDER);
        try {
            location.setLatitude(Double.parseDouble(position[0]));
            location.setLongitude(Double.parseDouble(position[1]));
            location.setAccuracy(Float.parseFloat(position[2]));
        } catch (NumberFormatException e) {
            return null;
        }
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
