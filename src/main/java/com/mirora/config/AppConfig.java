package com.mirora.config;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The map SDK's settings: the app's preferences (the default preferences file, which
 * {@code DialogUtils.saveString} writes) and the map-data host.
 */
public class AppConfig {

    /** System property naming the map-data host (ending in "/"); runs and tests point it at the stand-in. */
    public static final String DOWNLOAD_SERVER_PROPERTY = "zentatra.mapDataHost";
    private static final String DOWNLOAD_SERVER = "http://mapdata.mapservice.example/mapdata/";

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    /** The map-data host: its city list is "citylist", a city's data "<mid>/<id>/<version>.dat". */
    public static String getDownloadServer() {
        return System.getProperty(DOWNLOAD_SERVER_PROPERTY, DOWNLOAD_SERVER);
    }
}
