/*
 * Grid layout manager whose smooth scrolls go through PageSmoothScroller, which sets the speed per
 * inch of distance. It keeps the controller so that the scroller can reach the controller's
 * chapter layout manager.
 */
package com.baidu.searchbox.comic.reader;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

class SmoothGridLayoutManager extends GridLayoutManager {
    final ComicReaderController reader;

    SmoothGridLayoutManager(ComicReaderController reader, Context context, int spanCount) {
        super(context, spanCount);
        this.reader = reader;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The state argument is not used here; only the target position is passed on to the
        // scroller.
        LinearSmoothScroller linearSmoothScroller = new PageSmoothScroller(this, recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
