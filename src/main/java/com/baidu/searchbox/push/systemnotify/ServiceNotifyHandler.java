/*
 * Handles clicks on service notifications: createMessage fills a PaAlertNotification from intent
 * extras, and handle opens either the message center page for its id, its scheme, or its URL on
 * the UI thread. It then schedules ImClickTask to mark the message read.
 */
package com.baidu.searchbox.push.systemnotify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.systemnotify.message.BaseNotification;
import com.baidu.searchbox.push.systemnotify.message.PaAlertNotification;
import com.baidu.searchbox.util.Utility;

public class ServiceNotifyHandler extends NotifyAction {
    @Override
    public boolean handle(BaseNotification message) {
        boolean updateUi = false;
        Context ctx = AppRuntime.getAppContext();
        if ((message != null) && (message instanceof PaAlertNotification)) {
            PaAlertNotification message2 = (PaAlertNotification) message;

            // When bit 8 of the "key_flag" value is 1, the message center opens for the paId
            // instead of the scheme or URL.
            if (MessageUtils.getFlagBit8(message2.channelType) == 1) {
                Intent intent = new Intent("com.baidu.searchbox.action.HOME");
                intent.setClass(AppRuntime.getAppContext(), MainActivity.class);
                intent.putExtra("invoke_fragment", "MyMsgCenterCategorySecState");
                intent.putExtra("has_transition", false);
                intent.putExtra("paId", message2.mPaId);
                Utility.startActivitySafely(ctx, intent);

            } else if (MessageUtils.isSchemeAvailable(VoiceSearchManager.getApplicationContext(), message2.mScheme)) {
                MessageUtils.invokeScheme(VoiceSearchManager.getApplicationContext(), message2.mScheme);
            } else {
                Utility.runOnUiThread(new ServiceOpenUrlTask(this, message2));
            }
            // The IM read marking is scheduled whichever route was taken.
            TaskScheduler.execute(new ImClickTask(this, message2), "IM_MSG_PUSH_CLICK");
            // Only a handled PaAlertNotification returns true; null or another type returns false.
            updateUi = true;
        }
        return updateUi;
    }

    @Override
    public BaseNotification createMessage(Bundle bundleExt) {
        PaAlertNotification paAgo = new PaAlertNotification();
        paAgo.mScheme = bundleExt.getString("schema");
        paAgo.mCommand = bundleExt.getString("command");
        paAgo.mMsgId = bundleExt.getString("msg_id");
        paAgo.mCateId = bundleExt.getInt("cate_id", 0);
        paAgo.mOpenType = bundleExt.getInt("opentype", 0);
        paAgo.showStyle = bundleExt.getInt("o2o");
        paAgo.mUrl = bundleExt.getString("url");
        // A missing "paId" reads as 0.
        paAgo.mPaId = bundleExt.getLong("paId");
        paAgo.channelType = bundleExt.getInt("key_flag");
        paAgo.channelName = bundleExt.getString("extra_id");
        return paAgo;
    }
}
