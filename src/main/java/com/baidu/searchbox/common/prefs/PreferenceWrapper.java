package com.baidu.searchbox.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * A named preferences file of the application, read and written by key. Subclasses fix the
 * file name (QuickConfig, DefaultConfig, the feed's and the update's settings, a user's file).
 */
public class PreferenceWrapper {

    private final String mName;
    private SharedPreferences mPreferences;

    /** Wraps the preferences file with the given name. */
    public PreferenceWrapper(String name) {
        mName = name;
    }

    /** The application's default preferences file. */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The wrapped file, opened on first use. */
    public SharedPreferences getSharedPreferences() {
        if (mPreferences == null) {
            mPreferences = AppContextHolder.getAppContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    /** True if the file holds the key. */
    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    /** Reads a string. */
    public String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /** Writes a string. */
    public void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    /** Reads a number. */
    public int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    /** Writes a number. */
    public void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    /** Reads a long number. */
    public long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    /** Writes a long number. */
    public void putLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }

    /** Reads a flag. */
    public boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    /** Writes a flag. */
    public void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    /** Removes a key. */
    public void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }
}
