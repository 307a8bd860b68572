/*
 * Background job run after a scene notification is opened: it marks the given message ids, then
 * the message's category, then all messages as read in BaiduMsgControl, and reports the click to
 * the push service.
 */
package com.baidu.searchbox.push.systemnotify;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.systemnotify.message.BaseNotification;

import java.util.List;

class MarkReadTask implements Runnable {
    final Context context;
    final BaseNotification message;
    final List msgIds;
    final SceneNotifyHandler owner;

    MarkReadTask(SceneNotifyHandler owner, Context context,
            List msgIds, BaseNotification message) {
        this.owner = owner;
        this.context = context;
        this.msgIds = msgIds;
        this.message = message;
    }

    @Override
    public void run() {
        // SceneNotifyHandler passes a list holding only this message's id.
        BaiduMsgControl.getInstance(context).markMsgsRead(msgIds, true);
        BaiduMsgControl.getInstance(context).markCateRead(message.mCateId);
        BaiduMsgControl.getInstance(context).markAllRead();
        // The click report is skipped when the message id is null or empty, but the three database
        // updates above still run.
        if (!TextUtils.isEmpty(message.mMsgId)) {
            PushManager.insertPassThroughMessageClick(AppRuntime.getAppContext(), message.mMsgId, "405384");
        }
        if (NotifyAction.DEBUG) {
            Log.d("PushIntentService", "insertPassThroughMessageClick :" + message.mMsgId);
        }
    }
}
