/*
 * Wraps one private SharedPreferences file in static getters and setters, and each call looks the
 * file up again through the Context. The overloads without a default pass "", 0 or false to the
 * fuller form, and readString, readInt, saveInt and getBooleanOrDefault only delegate to those
 * methods.
 */
package com.sylarix.androidframe.framework.model.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's global preferences file "cfg". Missing keys read as "", 0 or false
 * unless a default is passed.
 */
public class PreferenceUtil {

    private static final String PREF_NAME = "cfg";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app, and the framework returns the same cached
        // instance for the same name within a process.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        // If a key was stored under another type, the SharedPreferences getter throws
        // ClassCastException instead of returning the default.
        return prefs(context).getString(key, defaultValue);
    }

    public static String readString(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk on the calling thread and returns whether it succeeded, but that
        // result is dropped here; each put opens its own editor.
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static int readInt(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
