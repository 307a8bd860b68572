package com.baidu.appsearch.wrapper;

import android.content.Context;

/**
 * Unlike AppSearchWrapper, these methods return values directly instead of through a listener.
 * isNeedBundledInstall returns an int.
 */
public interface IDownloadWrapper {
    /**
     * get Download App total synchronize
     * @return downloadAppTotal
     */
    int getDownloadAppTotal(Context context);

    /**
     * get App Download Unread Count synchronize
     * @return appUnReadDownloadCount
     */
    int getUnReadDownloadAppCount(Context context);

    /**
     * judge app need install bundled AppSearch
     */
    int isNeedBundledInstall(Context context, String pkgName);

    /**
     * start install bundled AppSearch
     */
    void startInstallBundledAppSearch(Context context, String channel, String productname);

    /**
     * cancel Download Notifications
     */
    void cancelLiteDownloadNotifications(Context context);
}
