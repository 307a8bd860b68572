/*
 * Slide-pane listener for the location picker activity: fully opening the pane finishes the
 * activity, so sliding it open closes the picker, while slide progress and closing are ignored.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.view.View;

import android.support.v4.widget.SlidingPaneLayout;

class PickerPanelListener implements SlidingPaneLayout.PanelSlideListener {

    final HomeWeatherLocationPickerActivity activity;

    PickerPanelListener(HomeWeatherLocationPickerActivity activity) {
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
