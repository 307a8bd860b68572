/*
 * Pauses the activity's current download when any dialog button wired to this listener is clicked.
 * An id of -1 means there is no download, and nothing is paused.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

class PauseDownloadClickListener implements DialogInterface.OnClickListener {
    final VideoContinueActivity activity;

    PauseDownloadClickListener(VideoContinueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (-1 != this.activity.downloadId) {
            SearchBoxDownloadManager.getInstance(this.activity).pauseDownload(this.activity.downloadId);
        }
    }
}
