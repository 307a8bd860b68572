package com.baidu.searchbox.discovery.novel.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;

/**
 * Hears that a novel download began or a download completed, and reloads the book shelf so its
 * rows show the new state; a begun download also restarts the progress polling.
 */
class DownloadReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "DownloadReceiver";

    final NovelBookShelfFragment fragment;

    DownloadReceiver(NovelBookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (DEBUG) Log.d(TAG, "onReceive " + action);
        if ("com.baidu.searchbox.download.novel.BEGIN".equals(action)
                || "com.baidu.searchbox.download.COMPLETE".equals(action)) {
            fragment.updateAllData();
            fragment.restartOfflineUpdateIfNeeded();
        }
    }
}
