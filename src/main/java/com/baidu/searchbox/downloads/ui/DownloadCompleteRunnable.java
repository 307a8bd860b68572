/*
 * Runs an Intent passed in as a plain Object. When its action is the download-complete action, it
 * asks the activity to refresh, but only if the intent's category matches the one on screen.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class DownloadCompleteRunnable implements Runnable {

    final DownloadedCategorySecActivity activity;
    final Object payload;

    DownloadCompleteRunnable(DownloadedCategorySecActivity dcTitle, Object obj) {
        activity = dcTitle;
        payload = obj;
    }

    @Override
    public void run() {
        Intent intent = (Intent)payload;
        if (TextUtils.equals(intent.getAction(),
                "com.baidu.searchbox.download.COMPLETE")) {
            if (DownloadedCategorySecActivity.DEBUG)
                Log.v("DownloadedCategorySecActivity", "receive download complete action");
            // When the extra is missing the category defaults to 5, so only an activity showing
            // category 5 refreshes in that case.
            int category = intent.getIntExtra(
                    "category_key",
                    5);
            if (activity.mCategory == category) {
                activity.requestDataRefresh();
            }
        }
    }
}
