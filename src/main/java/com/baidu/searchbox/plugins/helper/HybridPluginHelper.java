/*
 * Checks whether a fixed plugin package is installed and schedules its preload on a background
 * task.
 */
package com.baidu.searchbox.plugins.helper;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.aps.base.db.PluginCache;

public class HybridPluginHelper {

    public static void preload() {
        // The task checks installation itself, so calling preload when the plugin is absent does
        // nothing.
        TaskScheduler.execute(new HybridPreloadTask(), "nuomi_hybrid_preload");
    }

    public static boolean isInstalled() {
        PluginCache cache = PluginCache.getInstance("com.nuomi.dcps.plugin");
        // A negative install version means the plugin is not installed.
        if (cache.getInstallVersion(SearchBoxApp.getAppContext()) >= 0L) {
            return true;
        }
        return false;
    }
}
