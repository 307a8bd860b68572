/*
 * Handles a tap on the add-friend entry of the friend list. It queues slide animations for the
 * next screen change, opens the add-friend screen from the list view's context, and logs a
 * statistics event.
 */
package com.baidu.searchbox.account.friend;

import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.AddFriendActivity;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class AddFriendClickListener implements View.OnClickListener {
    final MyFriendListView listView;

    AddFriendClickListener(MyFriendListView listView){
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        AddFriendActivity.launch(listView.mContext);
        StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(), "018814","0");
    }
}
