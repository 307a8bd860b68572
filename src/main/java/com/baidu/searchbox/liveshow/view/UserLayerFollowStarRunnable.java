/*
 * On reason 0, restyles the user layer's follow button as followed and sets followInProgress like
 * UserLayerFollowRunnable, then also tells the presenter the star is followed; any other reason
 * shows the follow failure toast.
 */
package com.baidu.searchbox.liveshow.view;

import android.widget.Toast;

import com.baidu.searchbox.R;

class UserLayerFollowStarRunnable implements Runnable {
    final UserLayerFollowStarCallback callback;
    final int reason;
    
    UserLayerFollowStarRunnable(UserLayerFollowStarCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (reason == 0) {
            callback.userLayerView.followButton.setText(R.string.liveshow_has_followed);
            callback.userLayerView.followButton.setBackgroundResource(R.drawable.liveshow_has_follow_normal);
            callback.userLayerView.followInProgress = true;
            // The flag was set to true just above, so the presenter always receives true here,
            // matching what the top bar records after its own follow.
            callback.userLayerView.presenter.setHasFollowStar(callback.userLayerView.followInProgress);
        } else {
            Toast.makeText(callback.userLayerView.getContext(), R.string.follow_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
