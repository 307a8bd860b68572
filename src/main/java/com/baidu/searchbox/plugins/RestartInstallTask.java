/*
 * Runnable that hands the context to PluginRestartInstallManager.restartInstall.
 * PluginDownloadChecker schedules it on TaskScheduler during each kernel download check.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;

import com.baidu.searchbox.aps.center.install.manager.PluginRestartInstallManager;

final class RestartInstallTask implements Runnable {

    final Context context;

    RestartInstallTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PluginRestartInstallManager.restartInstall(context);
    }
}
