package com.baidu.searchbox.account.im;

/**
 * Delay the task to reset handle data flag.
 */
class ResetHandleDataTask implements Runnable {

    final InviteChatCallback parent;

    ResetHandleDataTask(InviteChatCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // This is posted 400 ms after every chat invoke result, success or failure.
        parent.groupCallback.activity.isHandleData = false;
    }
}
