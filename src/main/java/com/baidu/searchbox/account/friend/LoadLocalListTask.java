/*
 * Task step that loads the current list from the local database and hands it on as the only
 * parameter. The view's list type decides whether the friend table or the fans table is read.
 */
package com.baidu.searchbox.account.friend;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.friend.data.MyFansListDBControl;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class LoadLocalListTask extends Task {

    final MyFriendFansListBaseView owner;

    LoadLocalListTask(MyFriendFansListBaseView owner, RunningStatus status) {
        super(status);
        this.owner = owner;
    }

    @Override
    public TaskResult onExecute(TaskResult param) {

        // list type 2: friend list, 3: fans list
        if (owner.getListType() == 2) {
            // get data from local
            List list =
                    MyFriendListDBControl.getInstance(owner.mContext).getMutualOrFollowedFriends(
                            true);
            if (MyFriendFansListBaseView.DEBUG) {
                Log.d("Socila", "follow load db size:" + list.size());
                Log.i("Socila", "list :" + list.toString());
            }
            // The friend branch runs the same query as LoadFollowListTask, so both produce the
            // same parameter shape.
            param.setParams(new Object[] {list});
        } else if (owner.getListType() == 3) {
            // Fans branch: the list stays null when no fans database control is returned, and that
            // null is passed on as the parameter.
            List list = null;
            MyFansListDBControl control = MyFansListDBControl.getInstance(owner.mContext);
            if (control != null) {
                // Both query arguments are null.
                list = control.queryFansList(null, null);
            }
            if (MyFriendFansListBaseView.DEBUG) {
                Log.d("Socila", "fans load db size:" + list.size());
                Log.i("Socila", "list :" + list.toString());
            }
            param.setParams(new Object[] {list});
        }
        // For a list type other than 2 or 3, the incoming parameters are returned unchanged.
        return param;
    }

}
