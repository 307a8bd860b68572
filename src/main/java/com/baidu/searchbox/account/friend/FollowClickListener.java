/*
 * Starts a follow for one row of the friend or fans list. On a tap it swaps the row's action
 * button for a progress bar and sends the request for the row's user key through
 * SocialityHttpMethodUtils.updateRemark. A FollowCallback later restores the button, and the tap
 * also logs a statistics event.
 */
package com.baidu.searchbox.account.friend;

import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class FollowClickListener implements View.OnClickListener {

    final MyFriendFansListBaseView.FriendListAdapter outer;
    final MyFriendFansListBaseView.ListItemViewHolder holder;
    final FriendInfo data;

    FollowClickListener(MyFriendFansListBaseView.FriendListAdapter outer,
                        MyFriendFansListBaseView.ListItemViewHolder holder,
                        FriendInfo data) {
        this.outer = outer;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // while the progress bar shows.
        holder.actionButton.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        SocialityHttpMethodUtils.updateRemark(((MyFriendFansListBaseView) outer.owner).mContext, data.getUk(),
                null, true, new FollowCallback(this));
        StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(), "018821","3");
    }
}
