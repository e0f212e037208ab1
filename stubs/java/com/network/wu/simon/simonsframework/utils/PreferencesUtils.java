// Stand-in (replacement) for PreferencesUtils of the app maker's "simonsframework" helper library,
// written from its callers in this project.
package com.network.wu.simon.simonsframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in one shared preferences file, PREFERENCE_NAME.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "simons_framework";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored string, or null when there is none
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    /**
     * @return the stored boolean, or false when there is none
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }
}
