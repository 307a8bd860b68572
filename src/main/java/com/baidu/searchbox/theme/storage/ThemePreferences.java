/*
 * Wraps one private SharedPreferences file, "com.baidu.searchbox.theme.pref", with typed getters
 * and setters, and ThemeStrategyUtils keeps its auto-skin and holiday flags here. Each setter
 * commits with apply(), which updates the in-memory values at once and writes them to disk in the
 * background.
 */
package com.baidu.searchbox.theme.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.SearchBoxApp;

public final class ThemePreferences {

    // 定义preferences的保存文件
    private final static String THEME_PREFERENCES_NAME = "com.baidu.searchbox.theme.pref";

    /**
     * Opened on the first getPrefs call from the application context, then reused by every
     * accessor.
     */
    private static SharedPreferences prefs = null;

    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns defValue when the key has never been written.
     */
    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor editor
                = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            Context context= SearchBoxApp.getAppContext();
            prefs = context
                    .getSharedPreferences(THEME_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

}
