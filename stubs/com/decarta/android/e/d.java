package com.decarta.android.e;

import android.util.Log;

/**
 * Stand-in for the deCarta map renderer's log (not available here): a is a debug entry, b a
 * warning, both in Android's log.
 */
public class d {

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
