/*
 * Starts at most one group load at a time for MessageAggregateState.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.account.im.GroupInfoManager;

class GroupNameRefreshTask implements Runnable {

    final MessageAggregateState owner;

    GroupNameRefreshTask(MessageAggregateState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is set here and cleared only in GroupListCallback, so calls that arrive while a
        // load is pending do nothing.
        if (owner.isRefreshGroupname == false) {
            owner.isRefreshGroupname = true;
            (new GroupInfoManager())
                    .loadAllGroups(new GroupListCallback(this));
        }
    }

}
