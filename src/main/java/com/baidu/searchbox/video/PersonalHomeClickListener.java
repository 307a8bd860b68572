/*
 * On a click, starts VideoPersonalHomeActivity from the given activity and then sets the slide
 * transitions for it.
 */
package com.baidu.searchbox.video;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.VideoPersonalHomeActivity;
import com.baidu.searchbox.util.Utility;

/**
 * The personal-center button of the video channel: opens the video personal home.
 */
class PersonalHomeClickListener implements View.OnClickListener {
    final VideoFrameBaseActivity activity;

    PersonalHomeClickListener(VideoFrameBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.startActivitySafely(activity, new Intent(activity, VideoPersonalHomeActivity.class));
        // Passes the same four slide animations, in the same order, that VideoSearchActivity uses
        // right after it starts a screen.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
