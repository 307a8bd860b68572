package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.SearchBoxApp;

/**
 * The plugin part's own small settings (such as the version of the preset call whitelist), kept
 * in the "plugin_prefs" preferences file.
 */
public final class PluginPrefs {
    private static final String PREFS_NAME = "plugin_prefs";
    private static volatile PluginPrefs sInstance;

    private final SharedPreferences mPrefs;

    private PluginPrefs(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PluginPrefs getInstance() {
        if (sInstance == null) {
            synchronized (PluginPrefs.class) {
                if (sInstance == null) {
                    sInstance = new PluginPrefs(SearchBoxApp.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }
}
