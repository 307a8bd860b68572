package com.baidu.searchbox.aps.center.ui.detail;

import android.view.View;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;

/**
 * Click listener that resumes the install of the plugin captured at construction, with its
 * callback.
 */
class DownloadingStateUpdater$1 implements View.OnClickListener {
    final DownloadingStateUpdater owner;
    final Plugin plugin;
    final PluginInstallCallback callback;
    
    DownloadingStateUpdater$1(final DownloadingStateUpdater owner, final Plugin plugin, final PluginInstallCallback callback) {
        super();
        this.owner = owner;
        this.plugin = plugin;
        this.callback = callback;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.toggleDownloading(this.plugin.getPackageName(), false, this.callback);
    }
}
