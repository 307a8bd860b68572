package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.api.InstallOption;
import com.baidu.searchbox.aps.center.install.core.PluginInstallManager2;
import com.baidu.searchbox.aps.center.install.type.InstallState;

/**
 * Goes on, after the app restarted, with the installs that waited for the restart: a plugin that
 * was open when its new version was downloaded is installed now.
 */
public final class PluginRestartInstallManager {
    private static final String TAG = "PluginRestartInstall";

    private PluginRestartInstallManager() {
    }

    public static void restartInstall(Context context) {
        PluginInstallCache cache = PluginInstallCache.getInstance(context);
        for (String packageName : cache.getStateInfoPackages()) {
            PluginInstallCache.PluginStateInfo info = cache.getStateInfo(packageName);
            if (info == null || !info.needRestart) {
                continue;
            }
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "restartInstall: " + packageName);
            }
            InstallOption option = new InstallOption();
            option.installState = InstallState.SILENT_INSTALL_PLUGIN;
            PluginInstallManager2.getInstance(context).startInstall(packageName, option, null);
        }
    }
}
