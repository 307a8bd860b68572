/*
 * Back-button click handler for the edit screen: it first calls returnResult on the activity, then
 * runs the normal back navigation.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AccountUserInfoEditActivity activity;

    BackClickListener(final AccountUserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnResult();
        activity.onBackPressed();
    }
}
