/*
 * Click handler that runs the command string carried by the view's current weather data, if there
 * is one, and always reports the statistics event "106".
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

class CommandClickListener implements View.OnClickListener {

    final HomeWeatherView homeView;

    CommandClickListener(HomeWeatherView view) {
        this.homeView = view;
    }

    @Override
    public void onClick(View v) {
        // When there is no data or cmd is empty, the command is skipped but the event is still
        // logged.
        if (homeView.weatherData != null && !TextUtils.isEmpty(homeView.weatherData.cmd)) {
            Context context = homeView.getContext().getApplicationContext();
            Utility.invokeCommand(context, homeView.weatherData.cmd);
        }
        UbcStatistics.onEvent("106");
    }
}
