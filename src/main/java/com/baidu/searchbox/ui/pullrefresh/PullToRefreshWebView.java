package com.baidu.searchbox.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.lib.widget.BaseWebView;

/**
 * Pull-to-refresh container whose refreshable view is a BaseWebView, so scroll checks read
 * positions from the web view.
 */
public class PullToRefreshWebView extends PullToRefreshBase {

    @Override
    protected View createRefreshableView(Context paramContext, AttributeSet paramAttributeSet) {
        return createWebView(paramContext, paramAttributeSet);
    }

    public PullToRefreshWebView(Context paramContext) {
        this(paramContext, null);
    }

    public PullToRefreshWebView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    protected BaseWebView createWebView(Context paramContext, AttributeSet paramAttributeSet) {
        // The browser engine is set up synchronously first, so building the view waits until that
        // setup finishes.
        SearchBoxInitHelper.getInstance(paramContext).initBWebkitSync();
        return new BaseWebView(paramContext, null);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Scroll position comes from the current inner web view if there is one, otherwise from
        // the wrapper itself.
        View localView = ((BaseWebView) refreshableView).getCurrentWebView();
        if (localView == null) {
            localView = refreshableView;
        }
        return (localView.getScrollY() == 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View localView = ((BaseWebView) refreshableView).getCurrentWebView();
        if (localView == null) {
            localView = refreshableView;
        }
        // Pull-up is allowed once the scroll reaches the scaled content height minus the visible
        // height. For example, content 1000 at scale 1.5 with a view height of 800 gives 1500 -
        // 800 = 700.
        float f = ((BaseWebView) refreshableView).getContentHeight();
        if ((localView.getScrollY() >= (float) Math.floor(f * ((BaseWebView) refreshableView).getScale()) - localView.getHeight())) {
            return true;
        }
        return false;
    }
}
