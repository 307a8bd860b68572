/*
 * Pull-to-refresh container whose refreshable child is a BaseWebView, built after synchronous web
 * engine setup. The base class asks isReadyForPullStart and isReadyForPullEnd whether a pull may
 * begin. Both read scroll position from the current inner web view, or from the container child
 * itself when there is none.
 */
package com.baidu.searchbox.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.lib.widget.BaseWebView;

public class PullToRefreshWebView extends PullToRefreshBase {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createWebView(context, attrs);
    }

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected BaseWebView createWebView(Context context, AttributeSet attrs) {
        // The engine is set up before the web view is built; the attrs are not passed to it.
        SearchBoxInitHelper.getInstance(context).initBWebkitSync();
        return new BaseWebView(context, null);
    }

    @Override
    protected boolean isReadyForPullStart() {
        View scrollingView = ((BaseWebView) refreshableView).getCurrentWebView();
        if (scrollingView == null) {
            scrollingView = refreshableView;
        }
        return (scrollingView.getScrollY() == 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollingView = ((BaseWebView) refreshableView).getCurrentWebView();
        if (scrollingView == null) {
            scrollingView = refreshableView;
        }
        float contentHeight = ((BaseWebView) refreshableView).getContentHeight();
        // The bottom is reached when scrollY meets scaled content height minus view height, e.g.
        // content 1000 at scale 1.5 in an 800-high view gives 700.
        if ((scrollingView.getScrollY() >= (float) Math.floor(contentHeight * ((BaseWebView) refreshableView).getScale()) - scrollingView.getHeight())) {
            return true;
        }
        return false;
    }
}
