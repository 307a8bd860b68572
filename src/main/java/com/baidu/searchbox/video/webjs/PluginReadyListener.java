/*
 * This is the last step of the install chain: once the plugin has loaded, it plays the URL held by
 * the originating InstallPluginTask through that task's CapiVideoJSInterface.
 */
package com.baidu.searchbox.video.webjs;

import com.baidu.searchbox.video.play.VideoPlayUtil;

class PluginReadyListener implements VideoPlayUtil.PluginLoadCallback {

    final PluginInstallListener parentListener;

    PluginReadyListener(PluginInstallListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onPluginReady() {
        // Load plugin success
        String videoPageUrl = parentListener.parentTask.videoUrl;
        parentListener.parentTask.videoInterface.doPlayVideo(videoPageUrl);
    }

    /**
     * A load failure is ignored, so nothing is played and nothing is reported.
     */
    @Override
    public void onPluginLoadFailed() {

    }
}
