/*
 * Receives the plugin install result for an InstallPluginTask and, on success, starts an
 * asynchronous plugin load whose readiness is then handled by PluginReadyListener.
 */
package com.baidu.searchbox.video.webjs;

import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;

class PluginInstallListener implements PluginInstallHelper.InstallResultListener {

    final InstallPluginTask parentTask;

    PluginInstallListener(InstallPluginTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onInstallPluginSuccess() {
        // Install plugin success
        VideoPlayUtil.loadPluginAsync(parentTask.videoInterface.mContext,
                new PluginReadyListener(this));
    }

    /**
     * Both cancel callbacks are empty, so a cancelled dialog ends the chain and no video is
     * played.
     */
    @Override
    public void onInstallDialogCancelled() {

    }

    @Override
    public void onDataDialogCancelled() {

    }
}
