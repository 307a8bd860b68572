package com.baidu.searchbox.video.webjs;

/**
 *  Installs the video plugin, then plays the video once the plugin is ready.
 */
class InstallPluginTask implements Runnable {

    final CapiVideoJSInterface videoInterface;
    final String videoUrl;

    InstallPluginTask(CapiVideoJSInterface videoInterface, String videoUrl) {
        this.videoInterface = videoInterface;
        this.videoUrl = videoUrl;
    }

    @Override
    public void run() {
        // Playback continues down the listener chain: install success loads the plugin, and plugin
        // ready plays videoUrl.
        videoInterface.mVideoPluginInstallHelper.install(videoInterface.mContext, new PluginInstallListener(this));
    }
}
