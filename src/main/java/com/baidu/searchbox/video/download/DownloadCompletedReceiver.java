/*
 * Broadcast receiver tied to one VDownloadDetailActivity. It calls the activity's
 * onDownloadCompleted only for the "com.baidu.searchbox.download.COMPLETE" action, and ignores
 * intents with any other action or with no action at all.
 */
package com.baidu.searchbox.video.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DownloadCompletedReceiver extends BroadcastReceiver {
    final VDownloadDetailActivity mActivity;

    DownloadCompletedReceiver(VDownloadDetailActivity activity) {
        this.mActivity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (VDownloadDetailActivity.DEBUG) {
            Log.e("VDownloadDetailActivity", "downloadCompletedReceiver");
        }
        String action = intent.getAction();
        if (action != null && "com.baidu.searchbox.download.COMPLETE".equals(action)) {
            this.mActivity.onDownloadCompleted();
        }
    }
}
