package com.baidu.searchbox.push;

import com.baidu.searchbox.push.systemnotify.PushMessageDispatcher;

/**
 * 分发收到的推送消息
 * 
 */
class PushNotifyRunnable implements Runnable {
    final PushMsgSafeReceiver receiver;

    final String notifyMsg;

    PushNotifyRunnable(PushMsgSafeReceiver receiver, String notifyMsg) {
        this.receiver = receiver;
        this.notifyMsg = notifyMsg;
    }

    /**
     * Each run creates a new dispatcher and passes it the message string unchanged.
     */
    @Override
    public void run() {
        (new PushMessageDispatcher()).dispatchPushMessage(notifyMsg);
    }
}
