/*
 * Handles a single reply to a location request made through LocationTestClickListener. On either a
 * fix or an error, it first unregisters itself from the location manager, so later updates do not
 * reach it. It then shows a short toast on the click listener's activity with the location JSON or
 * the error code.
 */
package com.baidu.searchbox.developer;

import android.widget.Toast;

import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.util.Utility;

class LocationTestLocationListener implements SearchBoxLocationManager.LocationListener {
    final LocationTestClickListener clickListener;

    LocationTestLocationListener(LocationTestClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onReceiveLocation(SearchBoxLocationManager.LocationInfo info) {
        SearchBoxLocationManager.getInstance(clickListener.activity).delLocationListener(this);
        Toast.makeText(clickListener.activity, Utility.getCardLocationJson(info, false).toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int errCode) {
        SearchBoxLocationManager.getInstance(clickListener.activity).delLocationListener(this);
        Toast.makeText(clickListener.activity, "errCode" + errCode, Toast.LENGTH_SHORT).show();
    }
}
