package com.baidu.searchbox.aps.center.ui.detail;

import android.content.DialogInterface;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;

/**
 * Dialog button listener that calls toggleDownloading with false for the captured plugin's package
 * name. The callback captured at construction is passed through unchanged.
 */
class DownloadingStateUpdater$4 implements DialogInterface.OnClickListener {
    final DownloadingStateUpdater owner;
    final Plugin plugin;
    final PluginInstallCallback callback;
    
    DownloadingStateUpdater$4(final DownloadingStateUpdater owner, final Plugin plugin, final PluginInstallCallback callback) {
        super();
        this.owner = owner;
        this.plugin = plugin;
        this.callback = callback;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.owner.toggleDownloading(this.plugin.getPackageName(), false, this.callback);
    }
}
