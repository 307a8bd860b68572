/*
 * Created by PluginInstallListener after a plugin install; once the plugin loads, it calls
 * playOrPromptDownload for that listener's item, while a load failure does nothing.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.video.play.VideoPlayUtil;

class InstalledPluginReadyCallback implements VideoPlayUtil.PluginLoadCallback {
    final PluginInstallListener pluginListener;

    InstalledPluginReadyCallback(PluginInstallListener a) {
        pluginListener = a;
    }

    public void onPluginReady() {
        pluginListener.activity.playOrPromptDownload(pluginListener.downloadItem);
    }

    public void onPluginLoadFailed() {
    }
}
