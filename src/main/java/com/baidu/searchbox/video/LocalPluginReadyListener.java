package com.baidu.searchbox.video;

import com.baidu.searchbox.video.play.VideoPlayUtil;

/**
 * Plays the opened file when the player plugin is loaded, then closes the screen.
 */
class LocalPluginReadyListener implements VideoPlayUtil.PluginLoadCallback {
    final VideoLocalPlayActivity activity;
    final String filePath;

    LocalPluginReadyListener(VideoLocalPlayActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onPluginReady() {
        activity.playLocalVideo(filePath);
        activity.finish();
    }

    @Override
    public void onPluginLoadFailed() {
        activity.finish();
    }
}
