/*
 * Finishes the activity once its sliding pane is fully opened, so sliding the panel open closes
 * the screen; slide progress and panel closing are ignored.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

import android.support.v4.widget.SlidingPaneLayout;

class PanelCloseListener implements SlidingPaneLayout.PanelSlideListener {
    final FeedDetailActivity activity;

    PanelCloseListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelOpened(View panel) {
        activity.finish();
    }

    @Override
    public void onPanelClosed(View panel) {

    }
}
