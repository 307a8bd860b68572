/*
 * Task step that takes the friend list passed as its first parameter, shows it in the owning list
 * view and sets the friend tab count from the list's size.
 */
package com.baidu.searchbox.account.friend;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class ApplyFollowListTask extends Task {

    final MyFriendFansListBaseView owner;

    ApplyFollowListTask(MyFriendFansListBaseView owner, RunningStatus status) {
        super(status);
        this.owner = owner;
    }

    @Override
    public TaskResult onExecute(TaskResult param) {
        Object[] params = param.getParams();
        if (params != null && params.length > 0) {
            List friendLoadList = (List) params[0];
            owner.updateFriendList(friendLoadList, true);

            // Passing -1 for fans leaves the fans tab title alone, so a 12-item list ends the
            // friend tab title with "(12)".
            owner.updateListener.updateCounts(friendLoadList.size(), -1);
        }
        return param;
    }

}
