/*
 * Receives the outcome of a plugin install started by VideoPlayHistoryManager.playWithPluginCheck:
 * on success it plays the remembered history item through dispatchPlay, and cancelling either
 * dialog ends the flow without playing.
 */
package com.baidu.searchbox.video.history;

import com.baidu.searchbox.video.plugin.PluginInstallHelper;

class HistoryPlayInstallCallback implements PluginInstallHelper.InstallResultListener {
    final VideoPlayHistoryManager manager;
    final VideoPlayHistoryItemInfo info;

    HistoryPlayInstallCallback(VideoPlayHistoryManager manager, VideoPlayHistoryItemInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public void onInstallPluginSuccess() {
        manager.dispatchPlay(info);
    }

    @Override
    public void onInstallDialogCancelled() { }

    @Override
    public void onDataDialogCancelled() {}
}
