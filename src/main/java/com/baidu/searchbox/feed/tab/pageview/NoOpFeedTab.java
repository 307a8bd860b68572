/*
 * FeedPageView subclass that always reports itself inactive. It turns setSpacing, onPageData and
 * showFeedbackDialog into no-ops, while resume, enter and hint-text calls defer to the superclass.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.app.Activity;

/**
 * Feed page that ignores most page callbacks.
 */
public class NoOpFeedTab extends FeedPageView {

    @Override
    public void onResumeFeed() {
        super.onResumeFeed();
    }

    @Override
    public void onEnterFeed() {
        super.onEnterFeed();
    }

    @Override
    public boolean isPageActive() {
        return false;
    }

    @Override
    public void setHintText(String hint) {
        super.setHintText(hint);
    }

    @Override
    public void setSpacing(int state) {
    }

    @Override
    public void onPageData(Object data) {
    }

    @Override
    public void showFeedbackDialog(Activity activity, String url, String source) {
    }
}
