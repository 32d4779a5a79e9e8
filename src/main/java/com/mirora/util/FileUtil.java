/*
 * Checks connectivity by passing the system ConnectivityManager to NetworkHelper.checkNetwork.
 */
package com.mirora.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class FileUtil {

    public static boolean isNetworkConnected(Context context) {
        return NetworkHelper.checkNetwork((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
