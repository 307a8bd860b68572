/*
 * Runnable that builds the items to prefetch between a start and an end index of the adapter's
 * data, passing whether Wi-Fi is connected. It posts that list asynchronously on RxBus as a
 * FeedListStateHolder with code 2; an empty list posts nothing. The bounds are fixed when the
 * runnable is constructed, so a list that changes before run() is still read with the old indexes.
 */
package com.baidu.searchbox.feed.tab.pageview;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.holder.FeedListStateHolder;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.ItemPosition;

import java.util.List;

class PageLoadRunnable implements Runnable {
    final FeedPageView tab;

    final int startIndex;

    final int endIndex;

    PageLoadRunnable(FeedPageView tab, int startIndex, int endIndex) {
        this.tab = tab;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void run() {
        boolean isConnectedByWiFi = NetworkUtils.isWifiNetworkConnected(tab.mContext);
        List<ItemPosition> subFeedDetails =
            tab.buildPrefetchList(
                startIndex,
                endIndex,
                tab.adapter.getDataItems(),
                isConnectedByWiFi
            );

        if (subFeedDetails.size() > 0) {
            FeedListStateHolder stateHolder = new FeedListStateHolder(
                subFeedDetails, 2);
            RxBus.postAsync(stateHolder);
        }
    }
}
