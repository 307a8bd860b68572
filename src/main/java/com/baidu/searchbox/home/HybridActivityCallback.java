/*
 * When the feed becomes visible, asks the activity to show its network error view and hide
 * loading; when the feed is hidden, only hides loading.
 */
package com.baidu.searchbox.home;

import com.baidu.searchbox.home.feed.FeedVisibilityListener;

class HybridActivityCallback implements FeedVisibilityListener {

    final HybridActivity activity;

    HybridActivityCallback(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedVisible() {
        activity.showNetWorkErrView();
        activity.hideLoading();
    }

    @Override
    public void onFeedHidden() {
        activity.hideLoading();
    }
}
