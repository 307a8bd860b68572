package com.baidu.searchbox.downloads.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the downloaded-files screen when a novel's download progress changes
 * (com.baidu.searchbox.story.progress.UPDATE), so its novels show their current state.
 */
class StoryProgressReceiver extends BroadcastReceiver {
    final DownloadedCategorySecActivity activity;

    StoryProgressReceiver(DownloadedCategorySecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.requestDataRefresh();
    }
}
