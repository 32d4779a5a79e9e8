package com.mirora.model;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The positioning statistics: from start to stop it adds up how long the scanner ran (resume to
 * pause), and on stop reports it to the location host on its own thread as "stats":
 * "start time,stop time,scanning seconds".
 */
public class LocationProvider {
    /** How times are written in what is sent to the location host. */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static LocationProvider instance;

    private final Context context;
    /** 0 while stopped; resumedAt is 0 while paused. */
    private long startedAt;
    private long resumedAt;
    private long scanned;

    private LocationProvider(Context context) {
        this.context = context;
    }

    public static synchronized LocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LocationProvider(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        startedAt = System.currentTimeMillis();
        scanned = 0;
    }

    public synchronized void stop() {
        long now = System.currentTimeMillis();
        final LocationRequest request = new LocationRequest(context);
        request.putValue("stats", TIME_FORMAT.format(new Date(startedAt)) + "," + TIME_FORMAT.format(new Date(now)) + ","
                + (scanned + scanningSince(now)) / 1000);
        startedAt = 0;
        new Thread(new Runnable() {
            public void run() {
                request.query();
            }
        }).start();
    }

    public synchronized void pause() {
        scanned += scanningSince(System.currentTimeMillis());
        resumedAt = 0;
    }

    public synchronized void resume() {
        resumedAt = System.currentTimeMillis();
    }

    /** The scanning time since the later of resume and start that the count has not taken yet. */
    private long scanningSince(long now) {
        return resumedAt == 0 || startedAt == 0 ? 0 : now - Math.max(resumedAt, startedAt);
    }
}
