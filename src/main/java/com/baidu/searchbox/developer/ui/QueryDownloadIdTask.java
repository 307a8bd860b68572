/*
 * Runnable run for QueryDownloadIdListener. It gets the DownloadTaskManager for the application
 * context and package name, then calls queryDownloadId with the fixed argument shown.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;

class QueryDownloadIdTask implements Runnable {
    QueryDownloadIdTask(QueryDownloadIdListener listener) {
        this.listener = listener;
    }

    final QueryDownloadIdListener listener;
    @Override
    public void run() {
        DownloadTaskManager.getInstance(
                SearchBoxApp.getAppContext(), SearchBoxApp.getPkgName()).queryDownloadId("");
    }
}
