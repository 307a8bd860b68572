/*
 * Runnable that asks the owning adapter's page data manager to fetch sub-feed details for one
 * item. It passes itself into a new AdRequestCallback, which handles the result.
 */
package com.baidu.searchbox.feed.tab.pageview;

import com.baidu.searchbox.feed.model.FeedItem;

class AdRequestRunnable implements Runnable {
    final FeedPageView.FeedAdapter owner;

    final FeedItem item;

    AdRequestRunnable(FeedPageView.FeedAdapter owner, FeedItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.tab.dataManager.fetchSubFeedDetails(item, new AdRequestCallback(this));
    }
}
