package com.mirora.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity the map engine currently runs in, without keeping it alive.
 */
public class ActivityHelper {
    private static WeakReference<Activity> activity = new WeakReference<Activity>(null);

    public static void init(Activity current) {
        activity = new WeakReference<Activity>(current);
    }
}
