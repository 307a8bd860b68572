/*
 * Task step that reads the mutual or followed friends from the local friend database and stores
 * that list as its only parameter, the shape ApplyFollowListTask and ApplyListResultTask read from
 * params[0].
 */
package com.baidu.searchbox.account.friend;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class LoadFollowListTask extends Task {

    final MyFriendFansListBaseView owner;

    LoadFollowListTask(MyFriendFansListBaseView owner, RunningStatus status) {
        super(status);
        this.owner = owner;
    }

    @Override
    public TaskResult onExecute(TaskResult param) {
        // get data from local
        List list =
                MyFriendListDBControl.getInstance(owner.mContext).getMutualOrFollowedFriends(true);
        if (MyFriendFansListBaseView.DEBUG) {
            Log.d("Socila", "follow load db size:" + list.size());
            Log.i("Socila", "list :" + list.toString());
        }

        // Any parameters passed in are replaced, not added to.
        param.setParams(new Object[] {list});
        return param;
    }

}
