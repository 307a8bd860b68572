/*
 * Looks up the plugin group for the activity's package and hands its installed, downloading and
 * updatable plugins to the matching show methods, in that order.
 */
package com.baidu.searchbox.developer;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;

class PluginGroupStatusRunnable implements Runnable {
    PluginGroupStatusRunnable(DebugPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PluginGroupManager.PluginGroup pluginGroup = PluginGroupManager.getPluginGroup(activity.getApplicationContext(), activity.mPackageName);
        // Assumes getPluginGroup returned a non-null group.
        activity.showInstalledPlugin(pluginGroup.installPlugin);
        activity.showDownloadingPlugin(pluginGroup.downloadPlugin);
        activity.showUpdatablePlugin(pluginGroup.updatePlugin);
    }

    final DebugPluginActivity activity;
}
