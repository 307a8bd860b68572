/*
 * Listens for the app-download-complete broadcast and passes its download id, the context and the
 * intent to the download manager's success hint; any other action is ignored.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

class AppCompleteReceiver extends BroadcastReceiver {
    final DownloadActivity activity;

    AppCompleteReceiver(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadActivity.DEBUG) {
            Log.v("DownloadActivity", "app download complete receiver");
        }
        String action = intent.getAction();
        if (action != null && "com.baidu.searchbox.download.APP_COMPLETE".equals(action)) {
            // A missing "download_id" extra yields -1, and that value is passed on unchanged.
            Long activityId = Long.valueOf(intent.getLongExtra("download_id", -1));
            SearchBoxDownloadManager.getInstance(context).appSuccessHint(activityId, context, intent);
        }
    }
}
