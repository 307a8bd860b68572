package com.baidu.searchbox.aps.center.ui.detail;

import android.content.Context;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;

/**
 * Makes the detail page's controller of a plugin from its records.
 */
final class PluginPageControllerFactory {

    private PluginPageControllerFactory() {
    }

    /** True when the plugin has a record to show. */
    static boolean isPluginReady(Context context, String packageName) {
        Plugin plugin = PluginStateController.getPluginFromGroup(PluginGroupManager.getPluginGroup(context, packageName));
        return plugin != null && !plugin.needRemove;
    }

    /** True when the server took the plugin away. */
    static boolean isPluginRemoved(Context context, String packageName) {
        Plugin plugin = PluginStateController.getPluginFromGroup(PluginGroupManager.getPluginGroup(context, packageName));
        return plugin != null && plugin.needRemove;
    }

    /** The controller of the plugin's detail view, or null when it has nothing to show. */
    static PluginStateController createController(Context context, String packageName) {
        if (!isPluginReady(context, packageName)) {
            return null;
        }
        return new PluginStateController(context, PluginGroupManager.getPluginGroup(context, packageName));
    }
}
