/*
 * Refreshes the download page counts. It takes the downloading count from the activity's cursor
 * when one exists, asks the helper for the app count through a listener, and then schedules a
 * refresh of the downloaded adapter.
 */
package com.baidu.searchbox.downloads.ui;

import com.baidu.appsearch.lite.DownloadHelper;

class DownloadLoadRunnable implements Runnable {
    final DownloadActivity activity;

    DownloadLoadRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.mCursor != null) {
            this.activity.onDownloadingCountChanged(this.activity.mCursor.getCount());
        }
        DownloadHelper.getDownloadAppCount(this.activity, new AppDownloadCountListener(this));
        // downloadedAdapter must be non-null when this runs.
        this.activity.downloadedAdapter.scheduleRefresh();
    }
}
