package com.baidu.searchbox.aps.center.ui.detail;

import android.content.DialogInterface;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;

/**
 * Dialog button listener that cancels installation of the captured plugin by package name, using
 * the owner's context.
 */
class DownloadingStateUpdater$3 implements DialogInterface.OnClickListener {
    final DownloadingStateUpdater owner;
    final Plugin plugin;
    
    DownloadingStateUpdater$3(final DownloadingStateUpdater owner, final Plugin plugin) {
        super();
        this.owner = owner;
        this.plugin = plugin;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        PluginInstallManager.getInstance(this.owner.appContext).cancelInstall(this.plugin.getPackageName());
    }
}
