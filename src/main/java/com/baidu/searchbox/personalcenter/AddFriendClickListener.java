/*
 * Click handler that opens the add-friend screen from the person-center header with a slide
 * transition and records the click in two statistics channels.
 */
package com.baidu.searchbox.personalcenter;

import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.sociality.AddFriendActivity;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

class AddFriendClickListener implements View.OnClickListener {
    final PersonCenterHeaderView headerView;

    AddFriendClickListener(PersonCenterHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Registers the four slide animations ahead of the launch below, using the header view's
        // context for the new screen.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        AddFriendActivity.launch(this.headerView.mContext);
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018814", "1");
        UbcStatistics.onEvent("184");
    }
}
