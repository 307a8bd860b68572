/*
 * Applies a follow result to the top bar on the UI thread. Reason 0 marks the host as followed,
 * restyles the follow controls and schedules ClearFollowHintRunnable to hide them; any other
 * reason shows a failure toast.
 */
package com.baidu.searchbox.liveshow.view;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

class FollowSuccessRunnable implements Runnable {
    final TopBarFollowCallback callback;
    final int reason;

    FollowSuccessRunnable(TopBarFollowCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (reason == 0) {
            callback.topBarView.presenter.setHasFollowStar(true);
            callback.topBarView.followText.setText(R.string.liveshow_has_followed);
            callback.topBarView.followButton.setBackgroundResource(R.drawable.liveshow_host_has_follow_selector);
            // The delay argument of 2000 keeps the followed state on screen for a while before
            // both controls are hidden.
            Utility.runOnUiThread(new ClearFollowHintRunnable(this), 2000);
        } else {
            Toast.makeText(callback.topBarView.rootView.getContext(), R.string.follow_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
