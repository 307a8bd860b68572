/*
 * Hides the top bar's follow text and button, reaching the top bar through the
 * FollowSuccessRunnable that scheduled it; like any view change, it runs on the UI thread.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;

class ClearFollowHintRunnable implements Runnable {
    final FollowSuccessRunnable followRunnable;

    ClearFollowHintRunnable(FollowSuccessRunnable followRunnable) {
        this.followRunnable = followRunnable;
    }

    @Override
    public void run() {
        followRunnable.callback.topBarView.followText.setVisibility(View.GONE);
        followRunnable.callback.topBarView.followButton.setVisibility(View.GONE);
    }

}
