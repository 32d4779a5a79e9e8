package cn.gov.zentatra.ui.usercenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept as one JSON ({@link User#toJson()}) in the app's preferences. The screens
 * read and save it under several names; "{}" while nobody has signed in.
 */
public class UserStorage {
    private static final String PREFS = "user_center";
    private static final String KEY_USER = "user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String load(Context context) {
        return prefs(context).getString(KEY_USER, "{}");
    }

    public static String readJson(Context context) {
        return load(context);
    }

    public static String getUserJson(Context context) {
        return load(context);
    }

    public static void save(Context context, String json) {
        prefs(context).edit().putString(KEY_USER, json).apply();
    }

    public static void saveUserJson(Context context, String json) {
        save(context, json);
    }
}
