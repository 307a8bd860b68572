/*
 * Reacts to plugin install results for one item: after a successful install it loads the plugin
 * asynchronously, and PluginReadyAfterInstallListener plays the item once it is loaded. Either
 * cancellation does nothing.
 */
package com.baidu.searchbox.video.download;

import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;

class PluginInstallListener implements PluginInstallHelper.InstallResultListener {
    final DownloadedVideoActivity activity;
    final VideoDownloadItem item;

    PluginInstallListener(DownloadedVideoActivity activity, VideoDownloadItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onInstallPluginSuccess() {
        VideoPlayUtil.loadPluginAsync(activity, new PluginReadyAfterInstallListener(this));
    }

    @Override
    public void onInstallDialogCancelled() {
    }

    @Override
    public void onDataDialogCancelled() {
    }
}
