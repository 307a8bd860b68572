/*
 * Task step that issues a friend list request with false, the same call a pull-down gesture makes
 * in PullToRefreshListener.
 */
package com.baidu.searchbox.account.friend;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class PullRefreshTask extends Task {

    final MyFriendFansListBaseView owner;

    PullRefreshTask(MyFriendFansListBaseView owner, RunningStatus status) {
        super(status);
        this.owner = owner;
    }

    @Override
    public TaskResult onExecute(TaskResult param) {
        owner.requestFriendList(false);
        return param;
    }

}
