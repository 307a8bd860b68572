/*
 * When a database operation reports completion, posts a UiRefreshRunnable so the activity's
 * reloadData runs on the UI thread, whichever thread delivers onFinished.
 */
package com.baidu.searchbox.video.download;

import com.baidu.searchbox.database.DBControl;
import com.baidu.searchbox.util.Utility;

class DownloadFinishedListener implements DBControl.FinishCallback {
    final DownloadedVideoActivity activity;

    DownloadFinishedListener(DownloadedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        Utility.runOnUiThread(new UiRefreshRunnable(this));
    }
}
