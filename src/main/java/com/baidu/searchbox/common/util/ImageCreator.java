package com.baidu.searchbox.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * A small named cache of texts kept in a private preferences file (for example the growth
 * strategy that the server sent), written synchronously so that a write can be checked.
 */
public class ImageCreator {

    private final String mName;

    /** The cache with the given name. */
    public ImageCreator(String name) {
        mName = name;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getAppContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /** True if the cache holds the key. */
    public boolean contains(String key) {
        return prefs().contains(key);
    }

    /** The cached text, or null. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    /** Caches the text; true if it was written. */
    public boolean putString(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }
}
