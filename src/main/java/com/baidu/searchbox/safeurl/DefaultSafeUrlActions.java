/*
 * Implements SafeUrlActions by passing each request straight to DownloadManager or
 * StatisticsHelper with the same arguments, adding no checks of its own.
 */
package com.baidu.searchbox.safeurl;

import android.content.Context;

import com.baidu.searchbox.lib.DownloadManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

public class DefaultSafeUrlActions implements SafeUrlActions {
    /**
     * 启动正常下载
     */
    @Override
    public void startDownload(Context context, String url) {
        DownloadManager.startDownload(context, url);
    }

    @Override
    public void openSafeUrl(Context context, String url, String from) {
        // The from argument is forwarded unchanged.
        StatisticsHelper.openSafeUrl(context, url, from);
    }

    @Override
    public void showWarning(Context context, String url) {
        StatisticsHelper.showWarning(context, url);
    }

}
