package com.baidu.searchbox.account.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;
import com.baidu.searchbox.ui.stickylistheader.StickyListHeadersListView;

/**
 * Pull-to-refresh frame around the friend and fans list: a {@link StickyListHeadersListView}
 * with its letter index, refreshed by pulling down at its top or up at its end.
 */
public class IndexPullToRefreshListView extends PullToRefreshBase<StickyListHeadersListView> {

    public IndexPullToRefreshListView(Context context) {
        this(context, null);
    }

    public IndexPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyListHeadersListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView().getWrappedList();
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView().getWrappedList();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastIndex = adapter.getCount() - 1;
        if (list.getLastVisiblePosition() < lastIndex) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /** Shows the header and starts a pull-down refresh, as if the user had pulled. */
    public void startPullRefresh() {
        doPullRefreshing(true, 0);
    }
}
