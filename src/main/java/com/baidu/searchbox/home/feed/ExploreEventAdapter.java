/*
 * Implements the explore view listener for the feed detail activity with every callback left
 * empty; the stored activity reference is never read by any method here.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

import com.baidu.browser.explore.ExploreViewListener;
import com.baidu.webkit.sdk.BWebView;

class ExploreEventAdapter implements ExploreViewListener {
    final FeedDetailActivity activity;

    ExploreEventAdapter(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateCustomErrorPage(int errorCode) {
        // Returns null for every error code instead of building a custom error page view.
        return null;
    }

    @Override
    public void onExploreViewScrollChanged(int left, int top, int oldLeft, int oldTop) {
    }

    @Override
    public void onSelectionSearch(String search) {
    }

    @Override
    public void onLongPress(BWebView.BHitTestResult result) {
    }

    @Override
    public void onShowErrorPage() {
    }
}
