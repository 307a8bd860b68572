/*
 * Receives one location result. Both the success and error paths show a long toast in the context
 * of the listener's tab, then remove this callback from SearchBoxLocationManager.
 */
package com.baidu.searchbox.developer.ui;

import android.widget.Toast;

import com.baidu.searchbox.location.SearchBoxLocationManager;

/**
 * Shows the fix (or the error code) that {@link LocationRequestListener} asked for, then
 * unregisters itself.
 */
class LocationResultCallback implements SearchBoxLocationManager.LocationListener {
    final LocationRequestListener listener;

    LocationResultCallback(LocationRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveLocation(SearchBoxLocationManager.LocationInfo location) {
        Toast.makeText(listener.tab.getContext(), "定位成功: " + location.latitude + "," + location.longitude
                + " " + location.addressStr, Toast.LENGTH_LONG).show();
        // Removing the callback after the first result stops later updates from reaching it, so
        // another request has to register a callback again.
        SearchBoxLocationManager.getInstance(listener.tab.getContext()).delLocationListener(this);
    }

    @Override
    public void onError(int errCode) {
        Toast.makeText(listener.tab.getContext(), "定位失败: " + errCode, Toast.LENGTH_LONG).show();
        SearchBoxLocationManager.getInstance(listener.tab.getContext()).delLocationListener(this);
    }
}
