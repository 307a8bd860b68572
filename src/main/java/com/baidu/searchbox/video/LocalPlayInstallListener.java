package com.baidu.searchbox.video;

import com.baidu.searchbox.video.plugin.PluginInstallHelper;

/**
 * Handles the opened file once the player plugin is installed; a cancelled dialog closes the
 * screen.
 */
class LocalPlayInstallListener implements PluginInstallHelper.InstallResultListener {
    final VideoLocalPlayActivity activity;

    LocalPlayInstallListener(VideoLocalPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInstallPluginSuccess() {
        activity.handleIntent();
    }

    @Override
    public void onInstallDialogCancelled() {
        activity.finish();
    }

    @Override
    public void onDataDialogCancelled() {
        activity.finish();
    }
}
