/*
 * Keeps its values in one SharedPreferences file shared by every defaultMMKV caller; initialize
 * returns the mmkv folder, but unlike MMKV nothing is written there.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tencent MMKV (the real library is native, JNI only). Same member names; the
 * key-value store is kept in the app's SharedPreferences file "mmkv.default", so values survive a
 * restart as they do with MMKV.
 */
public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        defaultInstance = null;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("MMKV is used before initialize(Context) has set it up");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean encode(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return store.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public String decodeString(String key) {
        return store.getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public void clearAll() {
        store.edit().clear().commit();
    }
}
