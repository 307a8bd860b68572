/*
 * Serves as the page PageViewFactory builds for channel id "2". It creates the NoOpFeedTab view
 * and, when that view is a LongPullToRefreshView, sets its refresh layout offsets. It also pauses
 * GIFs once hiding ends and only records the flow state on setTopOffset.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.widget.feedflow.LongPullToRefreshView;

/**
 * 下拉刷新页面
 */
public class PullRefreshPageView extends NoOpFeedTab {

    @Override
    public View createView(Activity context, Bundle argument) {
        View view = super.createView(context, argument);
        // Both values are converted from dp to pixels for this screen's density. The top offset is
        // negative.
        int topOffset = ScreenUtils.dip2px(context, -35.0f);
        int bottomOffset = ScreenUtils.dip2px(context, 8.0f);
        if (view instanceof LongPullToRefreshView) {
            ((LongPullToRefreshView) view).setRefreshViewLayout(topOffset, bottomOffset);
        }
        return view;
    }

    @Override
    public void onHideEnd() {
        super.onHideEnd();
        pauseGifsProtected();
    }

    @Override
    public void setTopOffset(int state) {
        // This only records the state and changes no layout; the page mode (setBottomOffset)
        // stays with FeedPageView.
        if (feedFlowState != state) {
            feedFlowState = state;
        }
    }

}
