/*
 * Handles taps on the join-chat button. A logged-in user joins the star group at once, while
 * others go through login first, which joins only on success. Every tap logs UBC event "149",
 * whichever branch runs.
 */
package com.baidu.searchbox.sociality.star.activity;

import android.view.View;

import com.baidu.ubc.UbcStatistics;

class GroupJoinClickListener implements View.OnClickListener {
    final StarHomePageActivity activity;

    GroupJoinClickListener(StarHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mLoginManager.isLogin()) {
            activity.invokeStarGroup();
        } else {
            activity.loginToStarGroup();
        }
        UbcStatistics.onEvent("149");
    }
}
