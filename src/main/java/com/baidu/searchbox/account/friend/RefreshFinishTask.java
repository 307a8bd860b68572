package com.baidu.searchbox.account.friend;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

/**
 * Last step of a list refresh: ends the pull-down state of the list (and stamps its update time).
 */
class RefreshFinishTask extends Task {

    final MyFriendFansListBaseView owner;

    RefreshFinishTask(MyFriendFansListBaseView owner, RunningStatus status) {
        super(status);
        this.owner = owner;
    }

    @Override
    public TaskResult onExecute(TaskResult param) {
        owner.setPullDownRefreshComplete(owner.pullToRefreshListView);
        return param;
    }
}
