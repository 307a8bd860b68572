/*
 * Lazily created singleton that holds a list of skin items built on the application context.
 * releaseInstance empties that list and discards the instance, so the next getInstance call
 * creates a fresh, empty store.
 */
package com.baidu.searchbox.theme.skin.utils;

import android.content.Context;

import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SkinDataStore {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private Context mContext;
    private List<SkinDataItem> dataItems;
    private static SkinDataStore instance;
    private static Map<String, Object> sCache = new TreeMap<String, Object>();

    private SkinDataStore(Context context) {
        // Keeps the application context so the singleton does not retain the caller's context.
        mContext = context.getApplicationContext();
        dataItems = new ArrayList<SkinDataItem>();
    }

    public static synchronized SkinDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new SkinDataStore(context);
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            // Emptied before the reference is dropped so any caller still holding the old instance
            // sees no items.
            instance.clear();
        }
        instance = null;
    }

    public void clear() {
        if (dataItems != null) {
            dataItems.clear();
        }
    }

    public List<SkinDataItem> getSkinDataList(){
        return null;
    }


}
