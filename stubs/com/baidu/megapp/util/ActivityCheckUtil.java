package com.baidu.megapp.util;

import android.app.Activity;

import com.baidu.searchbox.aps.base.PluginManager;

/**
 * Stand-in for the plugin host's check of activities that the system recreates: when the host
 * has not been set up in this process (no PluginManager.init yet), the activity cannot run and is
 * closed.
 */
public final class ActivityCheckUtil {
    private ActivityCheckUtil() {
    }

    /** True (and the activity finishes) when the activity must not go on creating itself. */
    public static boolean shouldSkipCreate(Activity activity) {
        if (PluginManager.getAppContext() == null) {
            activity.finish();
            return true;
        }
        return false;
    }
}
