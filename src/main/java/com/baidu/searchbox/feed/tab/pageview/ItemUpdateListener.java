/*
 * Bridges the data manager's result listener to the page. Every feed result, with its config, item
 * list and action code, is forwarded unchanged to onLoadMoreResult.
 */
package com.baidu.searchbox.feed.tab.pageview;

import com.baidu.searchbox.feed.data.FeedDataManager;
import com.baidu.searchbox.feed.model.FeedConfig;
import com.baidu.searchbox.feed.model.FeedItem;

import java.util.ArrayList;

class ItemUpdateListener implements FeedDataManager.FeedResultListener {
    final FeedPageView tab;

    ItemUpdateListener(FeedPageView tab) {
        this.tab = tab;
    }

    @Override
    public void onFeedsResult(FeedConfig config, ArrayList<FeedItem> items, int action) {
        tab.onLoadMoreResult(config, items, action);
    }
}
