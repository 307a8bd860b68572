package com.baidu.appsearch.wrapper;

/**
 * Receives a number from the app store: a download count, an unread count, or for the bundled
 * install check the connection type (1 means a low-traffic install through the store is offered).
 */
public interface OnDownloadInfoListener {

    void onResult(int result);
}
