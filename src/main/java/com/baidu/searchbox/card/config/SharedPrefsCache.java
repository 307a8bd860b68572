/*
 * Wraps one SharedPreferences file per file name in a shared instance and writes each change at
 * once. getInstanceWithMode creates the wrapper the first time a name is asked for. Later requests
 * for that name return the same object, whatever mode they pass. All writes go through one editor
 * that commits after each put or remove, and reads go straight to the preferences.
 */
package com.baidu.searchbox.card.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SharedPrefsCache {
    private static HashMap<String, SharedPrefsCache> sInstances = new HashMap<String, SharedPrefsCache>();
    private SharedPreferences prefs;
    private SharedPreferences.Editor mEditor;

    private SharedPrefsCache(Context context, String fileName, int mode) {
        prefs = context.getSharedPreferences(fileName, mode);
        mEditor = prefs.edit();
    }

    public static SharedPrefsCache getInstance(Context context, String fileName) {
        return getInstanceWithMode(context, fileName, Context.MODE_PRIVATE);
    }

    public static SharedPrefsCache getInstanceWithMode(Context context, String fileName, int mode) {
        SharedPrefsCache sPrefs = sInstances.get(fileName);
        if (sPrefs == null) {
            synchronized (SharedPrefsCache.class) {
                // The lookup is repeated inside the lock so that two callers racing on a new name
                // create only one instance.
                sPrefs = sInstances.get(fileName);
                if (sPrefs == null) {
                    sPrefs = new SharedPrefsCache(context, fileName, mode);
                    sInstances.put(fileName, sPrefs);
                }
            }
        }
        return sPrefs;
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
        // commit writes the change to storage before returning.
        mEditor.commit();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public void remove(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
