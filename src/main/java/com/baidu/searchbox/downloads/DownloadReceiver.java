package com.baidu.searchbox.downloads;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Receives com.baidu.searchbox.intent.action.DOWNLOAD_HIDE with a download's URI as data and takes
 * that download off the download list; its file and row stay.
 */
public class DownloadReceiver extends BroadcastReceiver {
    public static final String ACTION_HIDE = "com.baidu.searchbox.intent.action.DOWNLOAD_HIDE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (ACTION_HIDE.equals(intent.getAction()) && uri != null) {
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_VISIBLE, 0);
            context.getContentResolver().update(uri, values, null, null);
        }
    }
}
