/*
 * Handles the video-continue broadcast by opening VideoContinueActivity. It then removes the
 * sticky broadcast so it is not delivered again.
 */
package com.baidu.searchbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.downloads.ui.VideoContinueActivity;

class VideoContinueReceiver extends BroadcastReceiver {
    final MainActivity activity;

    VideoContinueReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (MainActivity.DEBUG) {
            Log.v("MainActivity", "视频下载监听 receiver");
        }
        String action = intent.getAction();
        // Intents with a null or different action are ignored.
        if (action != null && "com.baidu.searchbox.download.VIDEO_CONTINUE".equals(action)) {
            context.startActivity(new Intent(context, VideoContinueActivity.class));
            // Removing the sticky intent after starting the activity stops later-registered
            // receivers from getting the same broadcast again.
            context.removeStickyBroadcast(intent);
        }
    }
}
