package com.baidu.searchbox.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.searchbox.discovery.picture.widget.BdMultiColumnListView;

/**
 * Pull-to-refresh around the picture albums' waterfall list. The list is at its top or end when
 * it cannot scroll further that way; with scroll loading on, reaching the end asks for more.
 */
public class PullToRefreshMultiColListView extends PullToRefreshBase<BdMultiColumnListView> {

    private boolean mHasMoreData = true;

    public PullToRefreshMultiColListView(Context context) {
        this(context, null);
    }

    public PullToRefreshMultiColListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BdMultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
        return new BdMultiColumnListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    /** With scroll loading, reaching the end is the same as pulling up, while there is more. */
    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        setPullLoadEnabled(scrollLoadEnabled && mHasMoreData);
    }

    /** With false the footer says there is nothing more and no load is asked for. */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        setPullLoadEnabled(isScrollLoadEnabled() && hasMoreData);
        LoadingLayout footer = getFooterLoadingLayout();
        if (footer != null) {
            footer.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        }
    }
}
