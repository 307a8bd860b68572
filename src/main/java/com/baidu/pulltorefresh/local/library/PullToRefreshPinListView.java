/*
 * Puts the pinned-section city list inside the local pull-to-refresh and reuses ListEdges from
 * PullToRefreshListView for its edge checks, which compiles only because PinHeadListView is a
 * ListView.
 */
package com.baidu.pulltorefresh.local.library;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.bainuosdk.local.city.PinHeadListView;

/** Pull-to-refresh around the city list with pinned section headers. */
public class PullToRefreshPinListView extends PullToRefreshBase<PinHeadListView> {

    public PullToRefreshPinListView(Context context) {
        this(context, null);
    }

    public PullToRefreshPinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinHeadListView createRefreshableView(Context context, AttributeSet attrs) {
        // Built without attrs, so layout attributes are not applied to the list.
        return new PinHeadListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return PullToRefreshListView.ListEdges.isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return PullToRefreshListView.ListEdges.isAtEnd(getRefreshableView());
    }
}
