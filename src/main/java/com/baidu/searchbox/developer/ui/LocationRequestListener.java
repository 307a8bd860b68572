/*
 * Subscribes a new LocationResultCallback to the app-wide location manager, then asks the manager
 * for a location through requestLocationNoCache.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.location.SearchBoxLocationManager;

class LocationRequestListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    LocationRequestListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        SearchBoxLocationManager manager = SearchBoxLocationManager.getInstance(view.getContext().getApplicationContext());
        // The callback is added before the request so that it is already registered when a result
        // is delivered.
        manager.addLocationListener(new LocationResultCallback(this));
        manager.requestLocationNoCache();
    }
}
