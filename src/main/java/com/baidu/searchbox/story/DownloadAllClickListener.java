/*
 * Dialog button handler that queues a whole-book download for PayDownloadStoryActivity, reports
 * the book's gid and closes the activity.
 */
package com.baidu.searchbox.story;

import android.content.DialogInterface;

import com.baidu.searchbox.statistics2.StatisticsHelper;

class DownloadAllClickListener implements DialogInterface.OnClickListener {
    final PayDownloadStoryActivity activity;

    DownloadAllClickListener(PayDownloadStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is written into the shared novelValues before enqueueing, so the download
        // manager receives it as part of the request; novelValues must be non-null here.
        this.activity.novelValues.put("key_download_all", (Boolean) true);
        NovelDownloadManager.getInstance(this.activity).enqueueDownload(this.activity.novelValues);
        Long gid = this.activity.novelValues.getAsLong("gid");
        // A missing gid is reported as the text "null".
        StatisticsHelper.onEventWithValue(this.activity.getApplicationContext(), "014610", String.valueOf(gid));
        this.activity.finish();
    }
}
