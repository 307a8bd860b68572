/*
 * Each tap takes its context from the held header view, sets slide animations for the coming
 * transition, and then starts the friend screen.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.PersonalFriendActivity;
import com.baidu.searchbox.util.Utility;

/**
 * The follow and fans areas of {@link UserHeaderView}: a tap opens the friend list.
 */
class ImageCreator implements View.OnClickListener {
    final UserHeaderView headerView;

    ImageCreator(UserHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        Context context = headerView.getContext();
        // This must come before the start below, because it sets the transition for the next
        // activity to open.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        Utility.startActivitySafely(context, new Intent(context, PersonalFriendActivity.class));
    }
}
