/*
 * Plays one item on its activity once the video plugin reports ready; a load failure is ignored
 * and nothing plays.
 */
package com.baidu.searchbox.video.download;

import com.baidu.searchbox.video.play.VideoPlayUtil;

class PluginReadyListener implements VideoPlayUtil.PluginLoadCallback {
    final DownloadedVideoActivity activity;
    final VideoDownloadItem item;

    PluginReadyListener(DownloadedVideoActivity activity, VideoDownloadItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onPluginReady() {
        activity.playVideo(item);
    }

    @Override
    public void onPluginLoadFailed() {
    }
}
