package com.mirora.common;

import android.content.Context;
import android.location.Location;

import com.mirora.model.LocationProvider;
import com.mirora.model.LocationRequest;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads fixes to the location host: one uploader for GPS fixes, one for network fixes. While
 * started, each fix it is handed is sent with its flag, in turn on the uploader's own thread, as
 * "provider", "location" ("time,longitude,latitude,accuracy") and "flag".
 */
public class LocationUpload {
    private static LocationUpload gps;
    private static LocationUpload network;

    private final Context context;
    private ExecutorService sender;

    private LocationUpload(Context context) {
        this.context = context;
    }

    public static synchronized LocationUpload getGpsInstance(Context context) {
        if (gps == null) {
            gps = new LocationUpload(context.getApplicationContext());
        }
        return gps;
    }

    public static synchronized LocationUpload getNetworkInstance(Context context) {
        if (network == null) {
            network = new LocationUpload(context.getApplicationContext());
        }
        return network;
    }

    public synchronized void start() {
        if (sender == null) {
            sender = Executors.newSingleThreadExecutor();
        }
    }

    /** Fixes handed before the stop are still sent. */
    public synchronized void stop() {
        if (sender != null) {
            sender.shutdown();
            sender = null;
        }
    }

    public synchronized void update(Location location, int flag) {
        if (sender == null) {
            return;
        }
        final LocationRequest request = new LocationRequest(context);
        request.putValue("provider", location.getProvider());
        request.putValue("location", LocationProvider.TIME_FORMAT.format(new Date(location.getTime())) + ","
                + location.getLongitude() + "," + location.getLatitude() + "," + location.getAccuracy());
        request.putValue("flag", String.valueOf(flag));
        sender.execute(new Runnable() {
            public void run() {
                request.query();
            }
        });
    }
}
