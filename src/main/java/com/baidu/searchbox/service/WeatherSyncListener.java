/*
 * Receives weather data requested by CommonIntentService and passes it on: with non-null data it
 * sends a broadcast limited to this package and a local broadcast carrying the data as a JSON
 * string. The widget refresh alarm is restarted whether or not data arrived.
 */
package com.baidu.searchbox.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.home.feed.widget.weather.HomeWeatherManager;
import com.baidu.searchbox.widget.WidgetUpdateManager;

class WeatherSyncListener implements HomeWeatherManager.WeatherDataCallback {
    final CommonIntentService intentService;

    WeatherSyncListener(CommonIntentService intentService) {
        this.intentService = intentService;
    }

    @Override
    public void onWeatherLoaded(HomeWeatherManager.WeatherData data) {
        if (data != null) {
            Intent intent = new Intent("com.baidu.searchbox.action.SERVICE_MSG");
            intent.setPackage(intentService.getPackageName());
            intentService.sendBroadcast(intent);
            
            intent = new Intent("com.baidu.searchbox.action.REFRESH_WEA_SYNC");
            intent.setPackage(intentService.getPackageName());            
            intent.putExtra("EXTRA_WEATHER_DATA",
                    HomeWeatherManager.WeatherData.toJsonString(data));
            // The local broadcast never leaves this process, so only receivers registered with
            // LocalBroadcastManager see the weather JSON.
            LocalBroadcastManager.getInstance(intentService.getApplicationContext()).sendBroadcast(intent);
            if (CommonIntentService.DEBUG) {
                Log.d("CommonIntentService", "send\u3000sendBroadcast to feed : ACTION_WEATHER_SYNC ");
            }
        }

        WidgetUpdateManager.startRefreshAlarm(
                intentService.getApplicationContext(), false);
    }
}
