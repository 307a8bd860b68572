/*
 * Marks messages read in the local message store and, when a push message id is present, reports a
 * pass-through click for it. The three read-marking calls run in order: listed messages, then the
 * category, then all messages.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.BaiduMsgControl;

import java.util.List;

class PushPassThroughClickRunnable implements Runnable {
    final LightBrowserBottomNavigatorActivity activity;
    final List msgList;
    final Intent intent;
    final String pushMessageId;

    PushPassThroughClickRunnable(LightBrowserBottomNavigatorActivity activity, List msgList,
            Intent intent, String pushMessageId) {
        this.activity = activity;
        this.msgList = msgList;
        this.intent = intent;
        this.pushMessageId = pushMessageId;
    }

    @Override
    public void run() {
        BaiduMsgControl.getInstance(activity).markMsgsRead(msgList, true);
        // cate_id defaults to -1 when the intent lacks it, and that -1 is passed to markCateRead
        // unchanged.
        BaiduMsgControl.getInstance(activity).markCateRead(intent.getIntExtra("cate_id", -1));
        BaiduMsgControl.getInstance(activity).markAllRead();
        // A null or empty id skips only the click report; the messages have already been marked
        // read.
        if (!TextUtils.isEmpty(pushMessageId)) {
            PushManager.insertPassThroughMessageClick(AppRuntime.getAppContext(), pushMessageId, "405384");
        }
        if (LightBrowserBottomNavigatorActivity.DEBUG) {
            // The debug log prints the id even when the report was skipped, in which case it shows
            // null or an empty value.
            Log.d("PushIntentService", "insertPassThroughMessageClick :" + pushMessageId);
        }
    }
}
