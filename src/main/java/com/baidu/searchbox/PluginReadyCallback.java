/*
 * Plugin-load callback holding the activity and item directly; when the plugin is ready it calls
 * playOrPromptDownload for the item, and a load failure does nothing.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.video.download.VideoDownloadItem;
import com.baidu.searchbox.video.play.VideoPlayUtil;

class PluginReadyCallback implements VideoPlayUtil.PluginLoadCallback {
    final VideoPersonalHomeActivity activity;
    final VideoDownloadItem downloadItem;

    PluginReadyCallback(VideoPersonalHomeActivity a, VideoDownloadItem item) {
        activity = a;
        downloadItem = item;
    }

    public void onPluginReady() {
        activity.playOrPromptDownload(downloadItem);
    }

    public void onPluginLoadFailed() {
    }
}
