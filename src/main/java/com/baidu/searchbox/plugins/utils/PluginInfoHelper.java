/*
 * Builds a small JSON summary of one plugin's installed, downloaded and offered versions, read
 * from its PluginCache entry, and returns it as text for the install statistics.
 */
package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes a plugin's install for the install statistics: the installed, downloaded and
 * offered versions, as JSON text.
 */
public final class PluginInfoHelper {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private PluginInfoHelper() {
    }

    /** e.g. {"install_version":3,"download_version":4,"update_version":4}. */
    public static String getInstallInfo(String packageName) {
        Context context = SearchBoxApp.getAppContext();
        PluginCache cache = PluginCache.getInstance(packageName);
        JSONObject info = new JSONObject();
        // The three values come from the package's cache using the app context. If a put throws
        // JSONException, the keys already added stay, and that partial object is still returned as
        // text.
        try {
            info.put("install_version", cache.getInstallVersion(context));
            info.put("download_version", cache.getDownloadVersion(context));
            info.put("update_version", cache.getUpdateVersion(context));
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w("PluginInfoHelper", "getInstallInfo", e);
            }
        }
        return info.toString();
    }
}
