/*
 * Handles a click by first setting the slide animations for the next page change and then
 * launching the add-friend page from the friend list activity.
 */
package com.baidu.searchbox.account.friend;

import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.AddFriendActivity;

/**
 * The "add" button in the title bar of {@link PersonalFriendActivity}: opens the add-friend page.
 */
class FullScreenFloatViewCreator implements View.OnClickListener {
    final PersonalFriendActivity activity;

    FullScreenFloatViewCreator(PersonalFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the launch: the new page slides in from the right while the list slides out
        // to the left, and the second pair is used for going back.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        AddFriendActivity.launch(activity);
    }
}
