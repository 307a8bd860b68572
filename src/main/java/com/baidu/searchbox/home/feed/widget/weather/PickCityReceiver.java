/*
 * One-shot receiver for the pick-city result. When the picker reports a selection it refreshes
 * weather for the home view, or shows a toast when offline. On any pick-city broadcast it
 * unregisters itself from LocalBroadcastManager.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

class PickCityReceiver extends BroadcastReceiver {

    final HomeWeatherView homeView;

    PickCityReceiver(HomeWeatherView view) {
        this.homeView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.searchbox.home.feed.widget.weather.ACTION_PICK_CITY".equals(intent.getAction())) {
            // A missing extra counts as no selection, so only the unregister step runs.
            boolean selected = intent.getBooleanExtra("selected", false);
            if (selected) {
                if (Utility.isNetworkConnected(context)) {
                    HomeWeatherManager.getInstance().requestWeather(homeView, false);
                } else {
                    Toast.makeText(context, R.string.error_no_network, Toast.LENGTH_SHORT).show();
                }
            }
            // Unregisters even when nothing was selected, so each registration handles a single
            // pick-city broadcast; broadcasts with other actions leave it registered.
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            lbm.unregisterReceiver(this);
        }
    }
}
