package com.baidu.searchbox.plugins.utils;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;

/**
 * Loads an installed plugin ahead of its first use, so that opening it later is quick.
 */
public final class PluginPreloader {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final PluginPreloader INSTANCE = new PluginPreloader();

    private PluginPreloader() {
    }

    public static PluginPreloader getInstance() {
        return INSTANCE;
    }

    /** Loads the plugin without opening it; true when the host started loading it. */
    public boolean preload(String packageName) {
        boolean started = TargetActivatorProxy.loadTargetNoCheck(SearchBoxApp.getAppContext(), packageName);
        if (DEBUG) {
            Log.d("PluginPreloader", "preload " + packageName + " started=" + started);
        }
        return started;
    }
}
