/*
 * Scroll listener for the page's RecyclerView that drives preloading, load-more and prefetching.
 * On each scroll it passes the item count and the last visible position to maybePreload and forces
 * the footer visible. It then starts loadMore from the last data item, but only when the footer is
 * the last visible view, no load is running, and more data exists. When scrolling stops, it
 * refreshes GIF areas, prefetches with 2 and reports the displayed items; when dragging starts, it
 * prefetches with 1.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.DisplayReporterManager;

import java.util.List;

class FeedScrollListener extends RecyclerView.OnScrollListener {
    final FeedPageView tab;

    FeedScrollListener(FeedPageView tab) {
        this.tab = tab;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        List items = tab.adapter.getDataItems();
        // With no data items there is nothing to preload and no footer check.
        if (items == null || items.size() <= 0) {
            return;
        }
        int itemSize = items.size();
        // The cast assumes a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) tab.recyclerView.getLayoutManager();
        // calculate prefetch here.
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        tab.maybePreload(itemSize, lastVisibleItem);

        View view = layoutManager.findViewByPosition(lastVisibleItem);
        // keep the footer shown
        if (tab.footerView != null) {
            tab.footerView.setVisibility(View.VISIBLE);
        }

        // This is a reference comparison, so only the page's own footer instance counts as
        // visible.
        boolean visible = (view == tab.footerView);
        if (FeedPageView.DEBUG && visible) {
            Log.d(
                "FeedLoad",
                " FeedFlowState Scrolled Vis:" + visible + ";Lod:"
                    + tab.loadingMore + ";Mor:" + tab.hasMore
            );
        }
        if (visible && !tab.loadingMore && tab.hasMore) {
            tab.reportPreload();
            // The anchor for the next page is the last element of the data list, not the last
            // visible row.
            FeedItem lastItem = (FeedItem) items.get(itemSize - 1);

            tab.loadMore(lastItem, true);

        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            tab.notifyGifRect(tab.recyclerView);
            tab.prefetch(2);
            DisplayReporterManager.getReporter(tab.mChannelId).reportFromAdapter(1, false);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            tab.prefetch(1);
        }
    }
}
