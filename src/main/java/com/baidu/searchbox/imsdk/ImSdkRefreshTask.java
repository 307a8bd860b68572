/*
 * Runs the browser-engine initialisation synchronously on the calling thread. It sets the
 * manager's uiTaskPending flag before the call and clears it after.
 */
package com.baidu.searchbox.imsdk;

import com.baidu.searchbox.SearchBoxInitHelper;

class ImSdkRefreshTask implements Runnable {
    final ImSdkManager imSdkManager;

    ImSdkRefreshTask(ImSdkManager imSdkManager) {
        this.imSdkManager = imSdkManager;
    }

    @Override
    public void run() {
        // flag is set while the init task runs
        imSdkManager.uiTaskPending = true;

        SearchBoxInitHelper.getInstance(imSdkManager.mContext).initBWebkitSync();

        imSdkManager.uiTaskPending = false;
    }
}
