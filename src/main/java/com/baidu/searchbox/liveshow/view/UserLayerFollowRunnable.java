/*
 * Applies a follow result to the user layer on the UI thread: reason 0 restyles the follow button
 * as followed and sets followInProgress to true, and any other reason shows a failure toast.
 */
package com.baidu.searchbox.liveshow.view;

import android.widget.Toast;

import com.baidu.searchbox.R;

class UserLayerFollowRunnable implements Runnable {
    final UserLayerFollowCallback callback;
    final int reason;
    
    UserLayerFollowRunnable(UserLayerFollowCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (reason == 0) {
            callback.userLayerView.followButton.setText(R.string.liveshow_has_followed);
            callback.userLayerView.followButton.setBackgroundResource(R.drawable.liveshow_has_follow_normal);
            // UserLayerUpdateRunnable later overwrites this flag from the user's mIsFollowed.
            callback.userLayerView.followInProgress = true;
        } else {
            Toast.makeText(callback.userLayerView.getContext(), R.string.follow_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
