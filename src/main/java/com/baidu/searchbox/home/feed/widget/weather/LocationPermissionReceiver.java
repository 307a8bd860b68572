/*
 * Receiver that requests fresh weather for the home view when the location-permission-granted
 * action arrives, or shows a no-network toast when offline.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

class LocationPermissionReceiver extends BroadcastReceiver {

    final HomeWeatherView homeView;

    LocationPermissionReceiver(HomeWeatherView view) {
        this.homeView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.searchbox.action.LOCATION_PERMISSION_GRANTED".equals(intent.getAction())) {
            if (Utility.isNetworkConnected(context)) {
                // The view serves as the WeatherDataCallback. The call is ignored while a request
                // is running, and false marks the request as coming from the feed rather than the
                // widget.
                HomeWeatherManager.getInstance().requestWeather(homeView, false);
            } else {
                Toast.makeText(context, R.string.error_no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
