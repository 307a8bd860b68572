package com.baidu.searchbox.home.feed.widget;

class ScrollCanScrollChecker implements HomeScrollView.ScrollGuard {

    final HomeFeedView feedView;

    ScrollCanScrollChecker(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public boolean canScroll() {
        // Just forwards the tab container's answer. A null mFeedTab throws here.
        if (feedView.mFeedTab.hasCachedChannels()) {
            return true;
        }
        return false;
    }
}
