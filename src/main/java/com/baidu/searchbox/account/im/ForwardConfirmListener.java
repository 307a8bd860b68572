/*
 * Dialog button handler that forwards to the friend captured at construction, then reports a
 * statistics event with the same code CreateGroupDialogListener uses.
 */
package com.baidu.searchbox.account.im;

import android.content.DialogInterface;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.statistics2.StatisticsHelper;

/**
 * forward confirm listener
 */
class ForwardConfirmListener implements DialogInterface.OnClickListener {

    final SelectFriendListActivity activity;
    final FriendInfo friend;

    ForwardConfirmListener(SelectFriendListActivity activity, FriendInfo friend){
        this.activity = activity;
        this.friend = friend;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The forward starts before the event is logged, and the pressed button is not checked.
        activity.forward(friend);
        StatisticsHelper.onEvent(AppRuntime.getAppContext(), "018832");
    }
}
