/*
 * Background job that marks one service push message as read in the IM SDK, then marks all IM
 * messages read.
 */
package com.baidu.searchbox.push.systemnotify;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.systemnotify.message.BaseNotification;
import com.baidu.searchbox.push.systemnotify.message.PaAlertNotification;

class ImClickTask implements Runnable {
    final BaseNotification message;
    final ServiceNotifyHandler owner;

    ImClickTask(ServiceNotifyHandler owner,
            BaseNotification message) {
        this.owner = owner;
        this.message = message;
    }

        @Override
        public void run() {
            ImSdkManager manager = ImSdkManager.getInstance(VoiceSearchManager
                    .getApplicationContext());
            // The cast only holds because ServiceNotifyHandler schedules this task with a
            // PaAlertNotification; mMsgId must parse as a long, or Long.valueOf throws
            // NumberFormatException.
            manager.setMsgHasRead(((PaAlertNotification) message).mPaId,
                    Long.valueOf(message.mMsgId).longValue());
            ImMsgReadControl.getInstance(VoiceSearchManager.getApplicationContext()).markAllRead();
        }
}
