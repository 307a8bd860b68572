/*
 * Runnable that finishes the SelectFriendListActivity reached through InviteChatCallback's
 * CreateGroupCallback; InviteChatCallback posts it after a successful chat launch.
 */
package com.baidu.searchbox.account.im;

/**
 * Delay the task to finish activity.
 */
class FinishActivityTask implements Runnable{

    final InviteChatCallback parent;

    FinishActivityTask(InviteChatCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.groupCallback.activity.finish();
    }
}
