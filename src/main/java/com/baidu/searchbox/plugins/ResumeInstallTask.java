/*
 * Runnable that calls resumeInstallToAllWithoutManual(false) on PluginInstallManager.
 * PluginDownloadChecker schedules it only when the active network is Wi-Fi.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;

import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;

final class ResumeInstallTask implements Runnable {

    final Context context;

    ResumeInstallTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PluginInstallManager.getInstance(context).resumeInstallToAllWithoutManual(false);
    }
}
