/*
 * Turns the viewer list's edge gradient on or off at each scroll state change, depending on which
 * item is first visible.
 */
package com.baidu.searchbox.liveshow.view;

class TopBarScrollListener implements HorizontalListView.OnScrollStateChangedListener {
    final TopBarView topBarView;

    TopBarScrollListener(TopBarView topBarView) {
        this.topBarView = topBarView;
    }

    @Override
    public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
        int firstVisiblePosition = topBarView.viewerList.getFirstVisiblePosition();
        // Example: with item 0 first visible the gradient is off; after scrolling so that item 3
        // leads, it is on. The scroll state itself is not checked.
        if (firstVisiblePosition == 0) {
            topBarView.viewerList.setGradientEnable(false);
        } else {
            topBarView.viewerList.setGradientEnable(true);
        }
    }

}
