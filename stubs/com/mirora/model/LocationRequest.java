package com.mirora.model;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a request to the map engine's location host (not available here): query writes the
 * values it would send to Android's log.
 */
public class LocationRequest {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public LocationRequest(Context context) {
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public void query() {
        Log.d("LocationRequest", values.toString());
    }
}
