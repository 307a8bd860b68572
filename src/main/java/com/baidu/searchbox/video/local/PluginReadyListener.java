/*
 * Plugin-load callback that carries its own activity and video path, and plays that path once the
 * plugin is ready; load failures are ignored.
 */
package com.baidu.searchbox.video.local;

import com.baidu.searchbox.video.play.VideoPlayUtil;

class PluginReadyListener implements VideoPlayUtil.PluginLoadCallback {

    final VideoLocalListActivity activity;
    final String videoPath;

    PluginReadyListener(VideoLocalListActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    public void onPluginReady() {
        this.activity.doPlayVideo(this.videoPath);
    }

    public void onPluginLoadFailed() {
    }
}
