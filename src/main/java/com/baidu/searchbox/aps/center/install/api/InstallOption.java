package com.baidu.searchbox.aps.center.install.api;

import com.baidu.searchbox.aps.center.install.type.DownloadType;
import com.baidu.searchbox.aps.center.install.type.InstallState;
import com.baidu.searchbox.aps.center.install.type.PauseReason;
import com.baidu.searchbox.aps.center.install.type.PluginCancelType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;
import com.baidu.searchbox.aps.center.install.type.PluginStartType;

/**
 * How an install request is to be run: who asked for it, how the APK is fetched and the lowest
 * version that satisfies it. The defaults describe a background install.
 */
public class InstallOption {
    public PluginStartType startType = PluginStartType.AUTO_START_PLUGIN;
    public PluginCancelType cancelType = PluginCancelType.AUTO_CANCEL_PLUGIN;
    public PluginResumeType resumeType = PluginResumeType.AUTO_RESUME_PLUGIN;
    public PauseReason pauseReason = PauseReason.AUTO_PAUSE_PLUGIN;
    public DownloadType downloadType = DownloadType.FULL_DOWNLOAD_PLUGIN;
    public InstallState installState = InstallState.SILENT_INSTALL_PLUGIN;
    /** The lowest version that satisfies the request; -1 for any. */
    public long minVersion = -1;

    public InstallOption() {
    }

    /** A copy, so that a dependency's minVersion does not change the root's option. */
    public InstallOption(InstallOption other) {
        startType = other.startType;
        cancelType = other.cancelType;
        resumeType = other.resumeType;
        pauseReason = other.pauseReason;
        downloadType = other.downloadType;
        installState = other.installState;
        minVersion = other.minVersion;
    }

    @Override
    public String toString() {
        return "InstallOption{startType=" + startType + ", cancelType=" + cancelType + ", resumeType=" + resumeType
                + ", pauseReason=" + pauseReason + ", downloadType=" + downloadType + ", installState="
                + installState + ", minVersion=" + minVersion + "}";
    }
}
