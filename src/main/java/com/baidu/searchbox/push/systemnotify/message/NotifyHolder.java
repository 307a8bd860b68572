package com.baidu.searchbox.push.systemnotify.message;

import com.baidu.searchbox.push.PushMsgManager;

/**
 * Holds a push message together with its priority.
 */
public class NotifyHolder {
    public int priority;
    public PushMsgManager.ServerPushMsg listener;

    /**
     * Only the priority is set here; listener stays null until assigned.
     */
    public NotifyHolder(int p) {
        priority = p;
    }
}
