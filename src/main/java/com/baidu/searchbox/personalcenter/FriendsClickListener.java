/*
 * Click handler on the person-center header that opens the friend list with a slide transition,
 * marks fan and friend news as read, and records a statistics event.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.PersonalFriendActivity;
import com.baidu.searchbox.account.friend.data.FriendNewsManager;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

class FriendsClickListener implements View.OnClickListener {
    final PersonCenterHeaderView headerView;

    FriendsClickListener(PersonCenterHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // Explicit intent built from the header's context; the same context starts it.
        Intent intent = new Intent(this.headerView.mContext, PersonalFriendActivity.class);
        Utility.startActivitySafely(this.headerView.mContext, intent);
        // Runs after the start request, so opening the list is what clears the fan and friend news
        // state.
        FriendNewsManager.getInstance().markFansAndFriendRead();
        Context context = this.headerView.mContext;
        AccountManager2.getInstance(context).isLogin();
        UbcStatistics.onEvent("183");
    }
}
