package com.mirora.model;

import android.content.Context;

import com.mirora.MapOption;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request to the map engine's location host ({@link MapOption#locationHost}, which names no
 * scheme and is reached over http; the system property zentatra.locationHost replaces it). query
 * posts the put values as form fields and waits for the host's answer.
 */
public class LocationRequest {
    private static final String HOST_PROPERTY = "zentatra.locationHost";
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String url = "http://" + System.getProperty(HOST_PROPERTY, new MapOption().locationHost);
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public LocationRequest(Context context) {
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    /** The host's answer, or null when it can't be reached or refuses the request. */
    public String query() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> value : values.entrySet()) {
            form.add(value.getKey(), value.getValue());
        }
        try (Response response = HTTP.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
