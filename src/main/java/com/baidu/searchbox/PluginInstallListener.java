/*
 * Install-result listener for one downloaded item: on install success it loads the plugin
 * asynchronously and passes itself to InstalledPluginReadyCallback, which reads activity and
 * downloadItem from it. Both dialog cancellations do nothing.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.video.download.VideoDownloadItem;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;

class PluginInstallListener implements PluginInstallHelper.InstallResultListener {
    final VideoPersonalHomeActivity activity;
    final VideoDownloadItem downloadItem;

    PluginInstallListener(VideoPersonalHomeActivity a, VideoDownloadItem item) {
        activity = a;
        downloadItem = item;
    }

    public void onInstallPluginSuccess() {
        VideoPlayUtil.loadPluginAsync(activity, new InstalledPluginReadyCallback(this));
    }

    public void onInstallDialogCancelled() {
    }

    public void onDataDialogCancelled() {
    }
}
