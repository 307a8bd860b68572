/*
 * Receiver for the weather-sync broadcast. It parses the weather JSON in the EXTRA_WEATHER_DATA
 * extra and passes it to the home view's showWeather, together with whether the classic theme is
 * in effect. It does not call HomeWeatherManager itself.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.searchbox.theme.ThemeDataManager;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshWeatherReceiver extends BroadcastReceiver {

    final HomeWeatherView homeView;

    RefreshWeatherReceiver(HomeWeatherView view) {
        this.homeView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and null actions are ignored before equals is called.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.baidu.searchbox.action.REFRESH_WEA_SYNC")) {
                if (HomeWeatherView.DEBUG) {
                    Log.d("HomeWeatherView", "onReceive intent.getAction() " + intent.getAction());
                }
                String data = intent.getStringExtra("EXTRA_WEATHER_DATA");
                // A broadcast without data changes nothing (new JSONObject(null) would throw).
                if (data == null) {
                    return;
                }
                // Stays null if the JSON is malformed, and showWeather is then still called with
                // null.
                HomeWeatherManager.WeatherData weatherData = null;
                try {
                    weatherData = HomeWeatherManager.WeatherData.fromJson(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                homeView.showWeather(weatherData, ThemeDataManager.isClassicEffective());
            }
        }
    }
}
