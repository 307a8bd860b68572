/*
 * Hides the activity's network error view by setting it GONE, and does nothing when that view is
 * null.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

class NetworkErrorHideTask implements Runnable {
    final FeedDetailActivity activity;

    NetworkErrorHideTask(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mNetworkErrorView != null) {
            activity.mNetworkErrorView.setVisibility(View.GONE);
        }
    }
}
