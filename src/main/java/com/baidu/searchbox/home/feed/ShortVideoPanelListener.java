/*
 * Finishes the short video activity once its sliding pane reports fully opened, meaning the
 * content was slid aside; slide progress and closing are ignored.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

import android.support.v4.widget.SlidingPaneLayout;

class ShortVideoPanelListener implements SlidingPaneLayout.PanelSlideListener {

    final ShortVideoDetailActivity activity;


    ShortVideoPanelListener(ShortVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View view, float v) {

    }

    @Override
    public void onPanelOpened(View view) {
        activity.finish();
    }

    @Override
    public void onPanelClosed(View view) {

    }
}
