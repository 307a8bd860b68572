/*
 * Global layout listener that marks the feed scroll view as laid out on the first layout pass
 * after the flag is clear; ScrollEventListener waits for this flag.
 */
package com.baidu.searchbox.home.feed.widget;

import android.view.ViewTreeObserver;

class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeFeedView feedView;

    GlobalLayoutWatcher(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onGlobalLayout() {
        if (!feedView.mScrollView.isLayouted()) {
            feedView.mScrollView.setLayouted(true);
        }
    }
}
