package com.baidu.searchbox.aps.center.ui.detail;

import android.view.View;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;

/**
 * Click listener that hands the owner, plugin and callback captured at construction to the owner's
 * toggleDownload.
 */
class DownloadingStateUpdater$2 implements View.OnClickListener {
    final DownloadingStateUpdater owner;
    final Plugin plugin;
    final PluginInstallCallback callback;
    
    DownloadingStateUpdater$2(final DownloadingStateUpdater owner, final Plugin plugin, final PluginInstallCallback callback) {
        super();
        this.owner = owner;
        this.plugin = plugin;
        this.callback = callback;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.toggleDownload(this.plugin, this.callback);
    }
}
