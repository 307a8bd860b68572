/*
 * Adds the app download count that the helper reports to the activity's current downloaded count
 * and sends the sum back to the activity. For example, 4 already counted plus 3 reported gives 7.
 */
package com.baidu.searchbox.downloads.ui;

import com.baidu.appsearch.wrapper.OnDownloadInfoListener;

class AppDownloadCountListener implements OnDownloadInfoListener {
    final DownloadLoadRunnable loadRunnable;

    AppDownloadCountListener(DownloadLoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void onResult(int downloadCount) {
        int count = this.loadRunnable.activity.getDownloadedCount() + downloadCount;
        this.loadRunnable.activity.onDownloadedCountChanged(count);
    }
}
