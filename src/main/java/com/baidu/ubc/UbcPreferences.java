/*
 * Wraps one private SharedPreferences file in a lazily created, process-wide instance. Each getter
 * returns the given default when the key is absent. Each put applies its edit with apply, which
 * updates memory at once and writes the file in the background.
 */
package com.baidu.ubc;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.SearchBoxApp;

/**
 * The one preferences file of the statistics code (UE switches, upload times, day flow, the UBC
 * config version), read and written by key.
 */
public final class UbcPreferences {
    private static final String PREFS_NAME = "com.baidu.searchbox_ubc";

    /**
     * volatile, together with the double check below, makes other threads see the instance only
     * once it is fully built.
     */
    private static volatile UbcPreferences instance;

    private final SharedPreferences mPrefs;

    private UbcPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UbcPreferences getInstance() {
        if (instance == null) {
            synchronized (UbcPreferences.class) {
                if (instance == null) {
                    // Built from the app context, so no caller has to supply one.
                    instance = new UbcPreferences(SearchBoxApp.getAppContext());
                }
            }
        }
        return instance;
    }

    public boolean contains(String key) {
        return mPrefs.contains(key);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns before the write reaches disk, but a get right after it in this process
        // already sees the new value.
        mPrefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return mPrefs.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        mPrefs.edit().putFloat(key, value).apply();
    }
}
