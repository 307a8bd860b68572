/*
 * Runnable that records a push-message click. Through BaiduMsgControl it marks the given messages
 * read, then their category, then all messages. It then reports the click to the push service when
 * a message id is present.
 */
package com.baidu.browser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.BaiduMsgControl;

import java.util.List;

final class PushClickTask implements Runnable {
	final Context context;
	final List messages;
	final Intent intent;
    final String messageId;
    
    PushClickTask(Context context, List messages, Intent intent, String messageId) {
        this.context = context;
        this.messages = messages;
        this.intent = intent;
        this.messageId = messageId;
    }

    public void run() {
        BaiduMsgControl.getInstance(context).markMsgsRead(messages, true);
        // A missing cate_id extra is passed on as -1.
        BaiduMsgControl.getInstance(context).markCateRead(intent.getIntExtra("cate_id", -1));
        BaiduMsgControl.getInstance(context).markAllRead();
        // A null or empty messageId skips the click report, but the debug log below still runs
        // when DEBUG is set.
        if (!TextUtils.isEmpty(messageId)) {
            PushManager.insertPassThroughMessageClick(AppRuntime.getAppContext() , messageId, "YOUR_PUSH_APP_ID");
        }
        if (Browser.DEBUG) {
            Log.d("PushIntentService", "insertPassThroughMessageClick :" + messageId);
        }
    }

}
