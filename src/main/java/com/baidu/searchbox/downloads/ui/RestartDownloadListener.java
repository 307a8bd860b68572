/*
 * Confirm handler for the retry dialog. It asks SearchBoxDownloadManager to restart the given
 * download, then posts RestartDownloadRunnable to drop that item from the page.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

class RestartDownloadListener implements DialogInterface.OnClickListener {

    final PictureCategoryActivity activity;

    final long downloadId;

    RestartDownloadListener(PictureCategoryActivity activity, long downloadId) {
        this.activity = activity;
        this.downloadId = downloadId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SearchBoxDownloadManager.getInstance(activity.getApplicationContext())
                .restartDownload(downloadId);
        // The list update is posted to the page's handler instead of being done inside the dialog
        // callback.
        activity.mHandler.post(new RestartDownloadRunnable(this));
    }

}
