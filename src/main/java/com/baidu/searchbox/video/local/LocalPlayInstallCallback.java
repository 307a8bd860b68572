/*
 * Receives the plugin-install outcome for one video path. On success it loads the plugin
 * asynchronously and, through PluginReadyCallback, plays the remembered path once the plugin is
 * ready. Both cancellation callbacks do nothing.
 */
package com.baidu.searchbox.video.local;

import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;

class LocalPlayInstallCallback implements PluginInstallHelper.InstallResultListener {

    final VideoLocalListActivity activity;
    final String videoPath;

    LocalPlayInstallCallback(VideoLocalListActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    public void onInstallPluginSuccess() {
        VideoPlayUtil.loadPluginAsync(this.activity, new PluginReadyCallback(this));
    }

    public void onDataDialogCancelled() {
    }

    public void onInstallDialogCancelled() {
    }
}
