/*
 * Supplies a swipe-menu list as the scrolling view of the pull-to-refresh base and answers its two
 * edge checks. A pull from the start or the end is allowed when the list has no rows or is
 * scrolled flush to that edge.
 */
package com.baidu.searchbox.ui.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;

/** Pull-to-refresh around a {@link SwipeMenuListView}. */
public class PullRefreshSwipeListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullRefreshSwipeListView(Context context) {
        this(context, null);
    }

    public PullRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list is built from the context alone; the attrs passed in are not forwarded to it.
        return new SwipeMenuListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        SwipeMenuListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        // A missing or empty adapter counts as being at both edges.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = list.getChildAt(0);
        // Ready only when row 0 is the first visible row and its top has not scrolled above the
        // list's top; a first child at top -5 gives false.
        return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        SwipeMenuListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // With 20 rows, ready when position 19 is visible and the last child's bottom is within
        // the list height, so nothing remains below.
        return list.getLastVisiblePosition() >= adapter.getCount() - 1
                && (last == null || last.getBottom() <= list.getHeight());
    }
}
