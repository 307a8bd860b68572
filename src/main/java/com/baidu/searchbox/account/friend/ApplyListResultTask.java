/*
 * Task step that shows the list passed as its first parameter in the owning view, without changing
 * any tab count.
 */
package com.baidu.searchbox.account.friend;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class ApplyListResultTask extends Task {

    final MyFriendFansListBaseView owner;

    ApplyListResultTask(MyFriendFansListBaseView owner, RunningStatus status) {
        super(status);
        this.owner = owner;
    }

    @Override
    public TaskResult onExecute(TaskResult param) {
        Object[] params = param.getParams();
        if (params != null && params.length > 0) {
            List apply = (List) params[0];
            // An empty list is skipped, so the view keeps what it already shows.
            if (apply.size() > 0) {
                owner.updateFriendList(apply, true);
            }
        }
        return param;
    }

}
