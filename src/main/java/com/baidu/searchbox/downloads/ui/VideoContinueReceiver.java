/*
 * Reacts to the video-continue broadcast by opening VideoContinueActivity and then removing the
 * sticky broadcast, so receivers registered later do not receive it again. Any other action is
 * ignored.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class VideoContinueReceiver extends BroadcastReceiver {
    final DownloadActivity activity;

    VideoContinueReceiver(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadActivity.DEBUG) {
            Log.v("DownloadActivity", "视频下载监听 receiver");
        }
        String action = intent.getAction();
        if (action != null && "com.baidu.searchbox.download.VIDEO_CONTINUE".equals(action)) {
            context.startActivity(new Intent(context, VideoContinueActivity.class));
            context.removeStickyBroadcast(intent);
        }
    }
}
