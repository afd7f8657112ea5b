package com.stx.chinasight.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the app's one private preferences file.
 */
public class SharedPreferencesUtils {

    private static final String FILE = "settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    // Every caller passes text; the value is stored as its text.
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }
}
