/*
 * Static wrapper over one private preferences file. init must run before getString or putString,
 * since both use the field it sets. clearPreference opens the file on its own and removes only
 * three keys.
 */
package com.app.golden.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPrefs {

    private static final String PREFS_NAME = "Golden444Prefs";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a read in the same process sees the new
        // value at once.
        preferences.edit().putString(key, value).apply();
    }

    public static void clearPreference(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .remove("PREF_USER_NAME").remove("PREF_PHONE").remove("PREF_FROM").apply();
    }
}
