/*
 * Records that push messages were opened. The given messages, the intent's category and then all
 * messages are marked read through the message control singleton. A pass-through click is reported
 * to the push manager when an id is present.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.BaiduMsgControl;

import java.util.List;

class PushMessageRunnable implements Runnable {
    final LightBrowserActivity activity;
    final List messageList;
    final Intent intent;
    final String passThroughId;

    PushMessageRunnable(LightBrowserActivity activity, List messageList, Intent intent, String passThroughId) {
        this.activity = activity;
        this.messageList = messageList;
        this.intent = intent;
        this.passThroughId = passThroughId;
    }

    @Override
    public void run() {
        BaiduMsgControl.getInstance(activity).markMsgsRead(messageList, true);
        // cate_id defaults to -1 when the intent lacks it, and that value is still passed to
        // markCateRead.
        BaiduMsgControl.getInstance(activity).markCateRead(intent.getIntExtra("cate_id", -1));
        BaiduMsgControl.getInstance(activity).markAllRead();
        // A null or empty pass-through id skips the click report. The code 405384 is sent as
        // given.
        if (!TextUtils.isEmpty(passThroughId)) {
            PushManager.insertPassThroughMessageClick(AppRuntime.getAppContext(), passThroughId, "405384");
        }
        // This debug log runs even when no report was sent.
        if (LightBrowserActivity.DEBUG) {
            Log.d("PushIntentService", "insertPassThroughMessageClick :" + passThroughId);
        }
    }
}
