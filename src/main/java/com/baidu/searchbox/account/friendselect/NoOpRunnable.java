/*
 * Runnable tied to a FriendSyncCallback whose run method does nothing.
 */
package com.baidu.searchbox.account.friendselect;

class NoOpRunnable implements Runnable {
    final FriendSyncCallback owner;

    NoOpRunnable(FriendSyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
