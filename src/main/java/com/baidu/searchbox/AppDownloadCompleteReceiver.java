/*
 * Handles the app-download-complete broadcast for MainActivity and hands the download id in its
 * extras to the download manager's success hint. The activity field is stored but not used in
 * onReceive.
 */
package com.baidu.searchbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

class AppDownloadCompleteReceiver extends BroadcastReceiver {
    final MainActivity activity;

    AppDownloadCompleteReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (MainActivity.DEBUG) {
            Log.v("MainActivity", "app download complete receiver");
        }
        String action = intent.getAction();
        // The null check comes first, and any other action is ignored.
        if (action != null && "com.baidu.searchbox.download.APP_COMPLETE".equals(action)) {
            // When the intent has no "download_id" extra, getLongExtra returns the default -1L,
            // and that value is still passed on.
            Long downloadId = intent.getLongExtra("download_id", -1L);
            SearchBoxDownloadManager.getInstance(context).appSuccessHint(downloadId, context, intent);
        }
    }
}
