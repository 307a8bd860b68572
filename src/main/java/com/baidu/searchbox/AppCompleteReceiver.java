package com.baidu.searchbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

/**
 * Registered by each page while it shows (BaseActivity.registerAppDownloadReceiver): when an app
 * download completes, the download manager shows its install hint.
 */
class AppCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseActivity.DEBUG) {
            Log.v("BaseActivity", "app download complete receiver");
        }
        if ("com.baidu.searchbox.download.APP_COMPLETE".equals(intent.getAction())) {
            // A missing download_id is passed on as -1.
            long downloadId = intent.getLongExtra("download_id", -1L);
            SearchBoxDownloadManager.getInstance(context).appSuccessHint(downloadId, context, intent);
        }
    }
}
