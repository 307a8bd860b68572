/*
 * Implements every StatisticCallback hook as a stub that records nothing: each method ignores all
 * its arguments, including the Context, and returns false at once. It can stand in wherever a
 * StatisticCallback is required but no statistics should be collected, and it keeps no state, so
 * one instance can be shared.
 */
package com.baidu.searchbox.aps.base.callback.statistics;

import android.content.Context;

import com.baidu.searchbox.aps.base.callback.StatisticCallback;

/**
 * Holds no fields, so calls from any thread need no synchronization.
 */
public class NoOpStatisticCallback implements StatisticCallback {

    @Override
    public boolean addCheckDownloadApkStatisticInHost(Context context, int result, String packageName,
                                                      long version, String errorInfo, long costTime) {
        // False is the only result of every hook here, so a caller that branches on the return
        // value always takes its false path with this class.
        return false;
    }

    @Override
    public boolean addDownloadStartStatisticInHost(Context context, int mode, String packageName, long version) {
        return false;
    }

    @Override
    public boolean addDownloadStatisticInHost(Context context, int result, String packageName, long version,
                                              String errorInfo) {
        return false;
    }

    @Override
    public boolean addInstallStatisticInHost(Context context, int result, String packageName, String errorInfo,
                                             long costTime) {
        return false;
    }

    @Override
    public boolean addInvokePluginSpeedStatisticInHost(Context context, long version, String packageName,
                                                       String className, String innerClassName, boolean isFirstTime,
                                                       int mode, long costTime) {
        return false;
    }

    @Override
    public boolean addInvokePluginStatisticInHost(Context context, int type, String packageName, String className,
                                                  String method, int minVer, Object[] msg, boolean success,
                                                  long installTime) {
        return false;
    }

    @Override
    public boolean addUninstallStatisticInHost(Context context, int result, String packageName, long version) {
        return false;
    }

}
