/*
 * Handles clicks on the weather widget: each click first opens the location picker on the held
 * view, then reports a statistics event.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.view.View;

import com.baidu.ubc.UbcStatistics;

class HomeWeatherClickListener implements View.OnClickListener {

    final HomeWeatherView weatherView;

    HomeWeatherClickListener(HomeWeatherView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public void onClick(View view) {
        this.weatherView.openLocationPicker();
        UbcStatistics.onEvent("145");
    }
}
