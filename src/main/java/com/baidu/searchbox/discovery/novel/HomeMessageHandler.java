/*
 * Handler on the home activity that shows the sign confirmation for a message carrying
 * ChapterCounts. It ignores msg.what, any other payload, and any message that arrives while the
 * activity is finishing.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Handler;
import android.os.Message;

import com.baidu.searchbox.story.data.ChapterCounts;

class HomeMessageHandler extends Handler {
    final NovelHomeActivity activity;

    HomeMessageHandler(NovelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!this.activity.isFinishing() && (msg.obj instanceof ChapterCounts)) {
            this.activity.showSignConfirm((ChapterCounts) msg.obj);
        }
    }
}
