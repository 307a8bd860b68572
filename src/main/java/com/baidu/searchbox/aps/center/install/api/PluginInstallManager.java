package com.baidu.searchbox.aps.center.install.api;

import android.content.Context;

import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.install.core.PluginInstallManager2;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallCache;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallParams;
import com.baidu.searchbox.aps.center.install.type.InstallState;
import com.baidu.searchbox.aps.center.install.type.PauseReason;
import com.baidu.searchbox.aps.center.install.type.PluginCancelType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;
import com.baidu.searchbox.aps.center.install.type.PluginStartType;
import com.baidu.searchbox.aps.center.install.type.PluginUninstallReason;

/**
 * The install API that host code and the plugin centre's screens call: each request is a user's
 * (front, manual) request handed to {@link PluginInstallManager2} with the matching option.
 */
public final class PluginInstallManager {

    private static PluginInstallManager instance;

    private final Context context;

    /** The last known download progress of a plugin or of the dependency it is waiting for. */
    public static class DownloadProgressData {
        public String packageName;
        public int currentBytes;
        public int totalBytes;
        public int speed;

        public DownloadProgressData() {
        }

        public DownloadProgressData(DownloadProgressData other) {
            packageName = other.packageName;
            currentBytes = other.currentBytes;
            totalBytes = other.totalBytes;
            speed = other.speed;
        }
    }

    private PluginInstallManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginInstallManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginInstallManager(context);
        }
        return instance;
    }

    /** The installed version of the plugin, or -1 when it is not installed. */
    public long getInstalledVersion(String packageName) {
        return PluginCache.getInstance(packageName).getInstallVersion(context);
    }

    /** Starts or resumes the install that the user asked for; the callback may be null. */
    public boolean startInstall(String packageName, PluginInstallCallback callback) {
        InstallOption option = new InstallOption();
        option.startType = PluginStartType.MANUAL_START_PLUGIN;
        option.resumeType = PluginResumeType.MANUAL_RESUME_PLUGIN;
        option.installState = InstallState.FRONT_INSTALL_PLUGIN;
        return PluginInstallManager2.getInstance(context).startInstall(packageName, option, callback);
    }

    public boolean pauseInstall(String packageName) {
        InstallOption option = new InstallOption();
        option.pauseReason = PauseReason.MANUAL_PAUSE_PLUGIN;
        option.installState = InstallState.FRONT_INSTALL_PLUGIN;
        return PluginInstallManager2.getInstance(context).pauseInstall(packageName, option);
    }

    public boolean cancelInstall(String packageName) {
        InstallOption option = new InstallOption();
        option.cancelType = PluginCancelType.MANUAL_CANCEL_PLUGIN;
        option.installState = InstallState.FRONT_INSTALL_PLUGIN;
        return PluginInstallManager2.getInstance(context).cancelInstall(packageName, option);
    }

    /**
     * Resumes every install that is paused and that the user did not pause himself, as a
     * background install.
     */
    public void resumeInstallToAllWithoutManual(boolean frontInstall) {
        for (String packageName : PluginInstallCache.getInstance(context).getPackageNames()) {
            PluginInstallParams params = PluginInstallCache.getInstance(context).getParams(packageName);
            if (params == null || params.pauseReason == PauseReason.MANUAL_PAUSE_PLUGIN) {
                continue;
            }
            InstallOption option = new InstallOption();
            option.installState = frontInstall ? InstallState.FRONT_INSTALL_PLUGIN : InstallState.SILENT_INSTALL_PLUGIN;
            PluginInstallManager2.getInstance(context).startInstall(packageName, option, null);
        }
    }

    public boolean addStateChangeListener(String packageName, PluginStateChangeListener listener) {
        return PluginInstallManager2.getInstance(context).addStateListener(packageName, listener);
    }

    public boolean removeStateChangeListener(String packageName, PluginStateChangeListener listener) {
        return PluginInstallManager2.getInstance(context).removeStateListener(packageName, listener);
    }

    /** Uninstalls the plugin at the user's request; the callback may be null. */
    public boolean uninstall(String packageName, PluginUninstallCallback callback) {
        PluginUninstallOption option = new PluginUninstallOption();
        option.uninstallReason = PluginUninstallReason.MANUAL_UNINSTALL_PLUGIN;
        return PluginInstallManager2.getInstance(context).uninstallPlugin(packageName, option, callback);
    }
}
