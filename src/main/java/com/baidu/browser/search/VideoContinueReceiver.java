/*
 * Reacts to the video-continue broadcast by opening VideoContinueActivity. It then removes that
 * sticky broadcast, so a receiver registered later, such as on the next onResume, does not get it
 * again and reopen the activity.
 */
package com.baidu.browser.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.downloads.ui.VideoContinueActivity;

class VideoContinueReceiver extends BroadcastReceiver {
    final LightSearchActivity activity;

    VideoContinueReceiver(LightSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LightSearchActivity.DEBUG) {
            Log.v("LightSearchActivity", "视频下载监听 receiver");
        }
        String action = intent.getAction();
        if (action != null && "com.baidu.searchbox.download.VIDEO_CONTINUE".equals(action)) {
            // The context is not an activity context here, so the start depends on the context the
            // receiver was registered with.
            context.startActivity(new Intent(context, VideoContinueActivity.class));
            context.removeStickyBroadcast(intent);
        }
    }
}
