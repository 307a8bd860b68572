/*
 * Delivers a request status to the owning request's listener with its config, reading both from
 * the owner at run time and skipping the call when no listener is set.
 */
package com.baidu.searchbox.home.feed.userfollow;

import com.baidu.searchbox.ui.common.data.NetRequest;

class StatusNotifyTask implements Runnable {
    final UserFollowDataRequest owner;
    final NetRequest.Status status;
    StatusNotifyTask(UserFollowDataRequest owner, NetRequest.Status status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onStatus(owner.requestConfig, status);
        }
    }
}
