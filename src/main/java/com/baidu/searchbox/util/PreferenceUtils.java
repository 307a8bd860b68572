package com.baidu.searchbox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * Reads and writes the app's settings without a context at hand: the default preferences
 * file of the application, or a named file.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /** The named preferences file; the default file for a null or empty name. */
    public static SharedPreferences getSharedPreferences(String name) {
        Context context = AppContextHolder.getAppContext();
        if (TextUtils.isEmpty(name)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Same as {@link #getSharedPreferences(String)}. */
    public static SharedPreferences getPreferences(String name) {
        return getSharedPreferences(name);
    }

    private static SharedPreferences prefs() {
        return getSharedPreferences(null);
    }

    /** Reads a flag of the default file. */
    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /** Writes a flag of the default file. */
    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Reads a string of the default file. */
    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** Writes a string of the default file. */
    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Reads a number of the default file. */
    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /** Writes a number of the default file. */
    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Reads a long number of the default file. */
    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /** Writes a long number of the default file. */
    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
