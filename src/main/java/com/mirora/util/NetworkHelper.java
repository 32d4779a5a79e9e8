/*
 * Reads connectivity from a ConnectivityManager the caller supplies.
 */
package com.mirora.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    /** Whether the active network is connected. */
    public static boolean checkNetwork(ConnectivityManager connectivityManager) {
        // Null when no network is active, which yields false.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
