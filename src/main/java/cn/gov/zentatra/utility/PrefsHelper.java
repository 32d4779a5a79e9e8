package cn.gov.zentatra.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/** Flags kept in the app's default preferences. */
public class PrefsHelper {

    public static boolean contains(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static void put(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
