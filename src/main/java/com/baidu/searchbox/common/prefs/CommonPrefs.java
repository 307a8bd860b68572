package com.baidu.searchbox.common.prefs;

import android.content.SharedPreferences;

/**
 * The settings that several parts share, such as the security-ability switches that the
 * server sends and the plugin invoker reads.
 */
public final class CommonPrefs extends PreferenceWrapper {

    private static final String NAME = "com.baidu.searchbox.common_prefs";

    private CommonPrefs() {
        super(NAME);
    }

    private static final class InstanceHolder {
        private static final CommonPrefs INSTANCE = new CommonPrefs();
    }

    /** The shared instance. */
    public static CommonPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The shared file itself. */
    public static SharedPreferences getPreferences() {
        return getInstance().getSharedPreferences();
    }

    /** Same as {@link #putBoolean(String, boolean)}. */
    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }
}
