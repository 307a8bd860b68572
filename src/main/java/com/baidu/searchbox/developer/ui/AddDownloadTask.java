/*
 * Runnable run for AddDownloadListener. It gets the DownloadTaskManager for the application
 * context and package name, then calls addDownload with the fixed argument shown.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;

class AddDownloadTask implements Runnable {
    AddDownloadTask(AddDownloadListener listener) {
        this.listener = listener;
    }

    final AddDownloadListener listener;

    @Override
    public void run() {
        DownloadTaskManager.getInstance(
                SearchBoxApp.getAppContext(), SearchBoxApp.getPkgName()).addDownload("");
    }
}
