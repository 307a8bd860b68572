/*
 * Plugin-load callback paired with LocalPlayInstallCallback: when the plugin is ready it plays
 * that callback's stored video path on that callback's activity, and a load failure is ignored.
 */
package com.baidu.searchbox.video.local;

import com.baidu.searchbox.video.play.VideoPlayUtil;

class PluginReadyCallback implements VideoPlayUtil.PluginLoadCallback {

    final LocalPlayInstallCallback installCallback;

    PluginReadyCallback(LocalPlayInstallCallback installCallback) {
        this.installCallback = installCallback;
    }

    public void onPluginReady() {
        this.installCallback.activity.doPlayVideo(this.installCallback.videoPath);
    }

    public void onPluginLoadFailed() {
    }
}
