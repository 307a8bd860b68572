/*
 * Shows a download success hint when an app download finishes: on the APP_COMPLETE action it reads
 * the download id from the intent and passes it, with the intent, to the shared download manager.
 */
package com.baidu.browser.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

class AppCompleteReceiver extends BroadcastReceiver {
    final LightSearchActivity activity;

    AppCompleteReceiver(LightSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LightSearchActivity.DEBUG) {
            Log.v("LightSearchActivity", "app download complete receiver");
        }
        String action = intent.getAction();
        if (action != null && "com.baidu.searchbox.download.APP_COMPLETE".equals(action)) {
            // When the intent has no download_id extra, the id is -1, and that value is still
            // passed on to the manager.
            Long id = Long.valueOf(intent.getLongExtra("download_id", -1));
            SearchBoxDownloadManager.getInstance(context).appSuccessHint(id, context, intent);
        }
    }
}
