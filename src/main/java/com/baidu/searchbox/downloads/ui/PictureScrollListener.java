/*
 * Tracks scrolling of the picture grid. onScroll updates the date strip only when the first
 * visible index or the visible count changes, passing the range as first and one past last.
 * onScrollStateChanged records the grid's scroll state on the page and redraws the grid once when
 * scrolling comes to rest.
 */
package com.baidu.searchbox.downloads.ui;

import android.widget.AbsListView;

class PictureScrollListener implements AbsListView.OnScrollListener {

    int mFirstVisibleItem;

    int lastVisibleCount;

    final PictureCategoryActivity activity;

    PictureScrollListener(PictureCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // avoid duplicated update
        if ((this.mFirstVisibleItem == firstVisibleItem)
                && (this.lastVisibleCount == visibleItemCount)) {
            return;
        }

        this.mFirstVisibleItem = firstVisibleItem;
        this.lastVisibleCount = visibleItemCount;

        activity.updateDateStrip(firstVisibleItem, firstVisibleItem + visibleItemCount);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The grid is redrawn only on a change into the idle state. Repeated idle reports do
        // nothing because the stored state already equals idle.
        if ((activity.scrollState != scrollState)
                && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
            activity.scrollState = scrollState;
            activity.gridAdapter.notifyDataSetChanged();
        }

        activity.scrollState = scrollState;
    }

}
