/*
 * Receives the package count from the app-search download info callback and passes it straight to
 * the category activity's updateUnreadNumber to refresh its unread number.
 */
package com.baidu.searchbox.downloads.ui;

import com.baidu.appsearch.wrapper.OnDownloadInfoListener;

class DownloadedAppInfoListener implements OnDownloadInfoListener {

    final DownloadedCategoryAppActivity activity;

    DownloadedAppInfoListener(final DownloadedCategoryAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int pkgNum) {
        activity.updateUnreadNumber(pkgNum);
    }

}
