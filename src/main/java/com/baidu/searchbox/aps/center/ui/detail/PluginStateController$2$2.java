package com.baidu.searchbox.aps.center.ui.detail;

import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;

class PluginStateController$2$2 implements Runnable {

    final PluginInstallManager.DownloadProgressData data;
    final PluginStateController$2 listener;

    PluginStateController$2$2(final PluginStateController$2 listener, final PluginInstallManager.DownloadProgressData data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        final PluginItemBinder currentHandler = this.listener.controller.getCurrentHandler();
        if (currentHandler instanceof DownloadingStateUpdater && this.data != null) {
            ((DownloadingStateUpdater) currentHandler).onDownloadProgress(this.listener.controller.pluginView, this.listener.controller.pluginGroup, this.data.packageName, this.data.currentBytes, this.data.totalBytes, this.data.speed);
        }
    }
}
