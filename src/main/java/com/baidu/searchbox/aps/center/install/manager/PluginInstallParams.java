package com.baidu.searchbox.aps.center.install.manager;

import com.baidu.searchbox.aps.center.install.type.DownloadType;
import com.baidu.searchbox.aps.center.install.type.InstallState;
import com.baidu.searchbox.aps.center.install.type.PauseReason;
import com.baidu.searchbox.aps.center.install.type.PluginCancelType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;
import com.baidu.searchbox.aps.center.install.type.PluginStartType;

/**
 * The working values of one package's install run: the option it was started with and how far
 * the run got (network check, download, retries).
 */
public class PluginInstallParams {
    public final String packageName;
    public PluginStartType startType;
    public PluginCancelType cancelType;
    public PluginResumeType resumeType;
    public PauseReason pauseReason;
    public DownloadType downloadType;
    public InstallState installType;
    /** The lowest version the run must install; -1 for any. */
    public long needVersion = -1;
    /** 1 not checked yet, 2 checking, 3 checked, 4 finished. */
    public int checkNetState = 1;
    public boolean needRestart;
    public boolean hasDownload;
    /** True when the file to install was downloaded in this run. */
    public boolean newDownload;
    public int retryTime;

    public PluginInstallParams(String packageName) {
        this.packageName = packageName;
    }

    /** Readies the values for a new run. */
    public void prepare() {
        checkNetState = 1;
        needRestart = false;
        hasDownload = false;
        newDownload = false;
        retryTime = 0;
    }

    /** False once the run has finished, so that the next request starts a fresh one. */
    public boolean isValid() {
        return checkNetState != 4;
    }

    @Override
    public String toString() {
        return "PluginInstallParams{" + packageName + ", downloadType=" + downloadType + ", installType="
                + installType + ", needVersion=" + needVersion + ", checkNetState=" + checkNetState
                + ", needRestart=" + needRestart + ", hasDownload=" + hasDownload + ", retryTime=" + retryTime + "}";
    }
}
