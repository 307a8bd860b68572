package com.baidu.searchbox.home;

import com.baidu.searchbox.feed.widget.feedflow.HomeHeaderRefreshResultContainer;

/**
 * Keeps the drawer in step with the refresh result bar: it lays out again when the bar shows or
 * hides, and follows the bar by its offset while it slides away.
 */
class HeaderRefreshResultListener implements HomeHeaderRefreshResultContainer.SizeChangedListener {
    final HomeDrawerContainer container;

    HeaderRefreshResultListener(HomeDrawerContainer container) {
        this.container = container;
    }

    @Override
    public void onShowStateChanged(boolean changed) {
        container.requestLayout();
    }

    @Override
    public void onOffsetChanged(int offset) {
        container.scrollBy(0, offset);
    }
}
