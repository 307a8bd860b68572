package com.baidu.searchbox.xsearch;

import android.view.View;

/**
 * The action bar's text button goes on to the subscription center.
 */
class LaunchCenterClickListener implements View.OnClickListener {
    final UserSubscribeCenterActivity activity;

    LaunchCenterClickListener(UserSubscribeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.jump();
    }
}
