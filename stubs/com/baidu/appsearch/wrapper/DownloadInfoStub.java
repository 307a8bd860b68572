/*
 * Stand-in for the app store's bundled "lite" SDK (com.baidu.appsearch), an outside library that
 * is not rebuilt here. No lite store runs on this host, so it has no downloads to count, offers no
 * bundled install and has no notifications or screens to open.
 */
package com.baidu.appsearch.wrapper;

import android.content.Context;

import com.baidu.android.common.logging.Log;

public final class DownloadInfoStub {

    private static final String TAG = "DownloadInfoStub";

    private DownloadInfoStub() {
    }

    /** Reports the lite store's download count: none here. */
    public static void getDownloadAppTotal(Context context, OnDownloadInfoListener listener) {
        listener.onResult(0);
    }

    /** Reports the lite store's unread download count: none here. */
    public static void getUnReadDownloadAppCount(Context context, OnDownloadInfoListener listener) {
        listener.onResult(0);
    }

    /** Reports whether pkgName is offered as a low-traffic install: never here (0). */
    public static void isNeedBundledInstall(Context context, String pkgName, OnDownloadInfoListener listener) {
        listener.onResult(0);
    }

    public static void startInstallBundledAppSearch(Context context, String channel, String productName) {
        Log.w(TAG, "no bundled app store to install (" + channel + ", " + productName + ")");
    }

    public static void cancelLiteDownloadNotifications(Context context) {
    }

    public static void launchLiteDownloadActivity(Context context, LaunchAppSearchInfo info) {
        Log.w(TAG, "no lite app store to open");
    }
}
