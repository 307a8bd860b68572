/*
 * Relays list scroll events to the pinned header list view's optional mOnScrollListener, and on
 * every scroll first updates the pinned header for the first visible item.
 */
package com.baidu.searchbox.ui;

import android.widget.AbsListView;

class PinnedHeaderScrollListener implements AbsListView.OnScrollListener {
    final PinnedHeaderListView mPinnedHeaderListView;

    PinnedHeaderScrollListener(PinnedHeaderListView pinnedHeaderListView) {
        this.mPinnedHeaderListView = pinnedHeaderListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.mPinnedHeaderListView.mOnScrollListener != null) {
            this.mPinnedHeaderListView.mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs even with no outer listener set, so the header tracks the list before that listener
        // sees the event.
        this.mPinnedHeaderListView.updatePinnedHeader(firstVisibleItem);
        if (this.mPinnedHeaderListView.mOnScrollListener != null) {
            this.mPinnedHeaderListView.mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
