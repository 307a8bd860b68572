/*
 * Builds a PaNotification from a notification intent's extras and, when handled, opens a chat for
 * its numeric id through PluginEnabledChecker; createMessage's result is what handle later
 * receives.
 */
package com.baidu.searchbox.push.systemnotify;

import android.os.Bundle;

import com.baidu.searchbox.plugins.helper.PluginEnabledChecker;
import com.baidu.searchbox.push.systemnotify.message.BaseNotification;
import com.baidu.searchbox.push.systemnotify.message.PaNotification;

public class CambrianNotifyHandler extends NotifyAction {
    @Override
    public boolean handle(BaseNotification message) {
        if ((message != null) && (message instanceof PaNotification)) {
            PaNotification ago = (PaNotification) message;
            // The id is passed as its decimal string; a missing "paId" extra reads as 0.
            PluginEnabledChecker.invokeChat(String.valueOf(ago.mPaId), "", null, null);
        }
        // Returns true on every path, even for null or a message that is not a PaNotification.
        return true;
    }

    @Override
    public BaseNotification createMessage(Bundle bundleExt) {
        PaNotification paAgo = new PaNotification();
        paAgo.mMsgId = bundleExt.getString("msg_id");
        paAgo.mCateId = bundleExt.getInt("cate_id", 0);
        paAgo.mPaId = bundleExt.getLong("paId");
        paAgo.channelName = bundleExt.getString("extra_id");
        return paAgo;
    }
}
