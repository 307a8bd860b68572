package com.baidu.searchbox.aps.base.callback;

import android.content.Context;

/**
 * Stand-in for the plugin host's statistics hook: the host tells the app of each download,
 * install, uninstall and plugin call, and the app records them. Each method returns true when the
 * app handled the event.
 */
public interface StatisticCallback {
    boolean addCheckDownloadApkStatisticInHost(Context context, int errorCode, String packageName, long version,
                                               String md5, long currentVersion);

    boolean addDownloadStartStatisticInHost(Context context, int from, String packageName, long version);

    boolean addDownloadStatisticInHost(Context context, int error, String packageName, long version, String source);

    boolean addInstallStatisticInHost(Context context, int errorCode, String packageName, String source,
                                      long version);

    boolean addInvokePluginSpeedStatisticInHost(Context context, long costTime, String packageName, String action,
                                                String customSubTab, boolean isPluginInited, int result,
                                                long installVersion);

    boolean addInvokePluginStatisticInHost(Context context, int result, String packageName, String action,
                                           String customSubTab, int status, Object[] params, boolean isPluginInited,
                                           long installVersion);

    boolean addUninstallStatisticInHost(Context context, int error, String packageName, long installVersion);
}
