/*
 * Click handler that opens the weather view's location picker, then reports the statistics event
 * "144" for the click.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.view.View;

import com.baidu.ubc.UbcStatistics;

class ActionClickListener implements View.OnClickListener {

    final HomeWeatherView homeView;

    ActionClickListener(HomeWeatherView view) {
        this.homeView = view;
    }

    @Override
    public void onClick(View v) {
        homeView.openLocationPicker();
        UbcStatistics.onEvent("144");
    }
}
