/*
 * Supplies the raw plugin-invoke whitelist JSON from memory, else from the cache file, else from
 * the preset asset bundled with the app. A version number stored in PluginPrefs ties the cache
 * file to PRESET_DATA_VERSION. When the stored number is lower, the cache is deleted so the newer
 * preset is used. saveWhiteList writes new data to the cache and resets both this object's copy
 * and the parsed state in PInvokeWhiteListUtils.
 */
package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.util.Utility;

import java.io.IOException;
import java.io.InputStream;

public class PluginInvokeWhiteList {
    // 外部插件调用白名单管理类，用来管理并提供外部插件调用的白名单列表。
    // 外部插件包括第三方插件，普通插件的Web js插件

    private static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private static final String CACHE_FILE_NAME = "plugin_invoke_whitelist.json";
    private static final String PRESET_FILE_NAME = "preset/plugin/" + CACHE_FILE_NAME;
    private static final int PRESET_DATA_VERSION = 4;
    private static final String SHAREDPREFS_KEY_VERSION = "invoke_preset_ver";

    private static volatile PluginInvokeWhiteList sInstance;
    /**
     * Static, and cleared only after an outdated cache was dropped; while the stored version is
     * current, every getWhiteList call reads the preference again.
     */
    private static boolean mPresetCheckNeeded = true;
    private String mWhiteListData;

    private PluginInvokeWhiteList() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static PluginInvokeWhiteList getInstance() {
        if (sInstance == null) {
            synchronized(PluginInvokeWhiteList.class) {
                if (sInstance == null) {
                    sInstance = new PluginInvokeWhiteList();
                }
            }
        }
        return sInstance;
    }

    public void saveWhiteList(Context context, String data) {
        if (DEBUG) {
            Log.d("PluginInvokeWhiteList", "save white list data to cache. data = " + data);
        }
        // Clears memory first so the next getWhiteList reads the new file. Marking the version
        // before writing keeps checkPresetVersion from deleting the saved data.
        resetData();
        markPresetVersion(); // 更新preset版本号
        Utility.cache(context, CACHE_FILE_NAME, data, Context.MODE_PRIVATE);
    }

    private void resetData() {
        mWhiteListData = null;
        PInvokeWhiteListUtils.reset();
    }

    private void checkPresetVersion(Context context) {
        if (mPresetCheckNeeded) {
            int version = PluginPrefs.getInstance().getInt(SHAREDPREFS_KEY_VERSION, 0);
            if (DEBUG) {
                Log.d("PluginInvokeWhiteList", "cache preset data version = " + version);
            }
            // Example: stored 3 and preset 4 give a deleted cache file and reset caches, so
            // getWhiteList falls back to the preset and stamps 4.
            if (PRESET_DATA_VERSION > version) {
                if (DEBUG) {
                    Log.d("PluginInvokeWhiteList", "plugin invoker preset data update.");
                }
                Utility.deleteCache(context, CACHE_FILE_NAME);
                resetData();
                mPresetCheckNeeded = false;
            }
        }
    }

    private void markPresetVersion() {
        PluginPrefs.getInstance().putInt(SHAREDPREFS_KEY_VERSION, PRESET_DATA_VERSION);
    }

    public String getWhiteList(Context context) {
        checkPresetVersion(context);
        if (!TextUtils.isEmpty(mWhiteListData)) {
            return mWhiteListData;
        }
        if (!Utility.isCacheFileExist(context, CACHE_FILE_NAME)) {
            if (DEBUG) {
                Log.d("PluginInvokeWhiteList", "get preset data.");
            }
            // Stamps the current version so later checks treat it as up to date and skip deleting
            // the cache.
            markPresetVersion();
            mWhiteListData = loadPresetWhiteList();
        } else {
            if (DEBUG) {
                Log.d("PluginInvokeWhiteList", "get cache data.");
            }
            mWhiteListData = Utility.readCacheData(context, CACHE_FILE_NAME);
        }
        if (DEBUG) {
            Log.d("PluginInvokeWhiteList", "getWhiteList = " + mWhiteListData);
        }
        return mWhiteListData;
    }

    /**
     * Returns null if the asset cannot be opened or read; the stream is closed either way.
     */
    private String loadPresetWhiteList() {
        String data = null;
        InputStream is = null;
        try {
            is = SearchBoxApp.getAppContext().getAssets().open(PRESET_FILE_NAME);
            data = StreamUtils.streamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
