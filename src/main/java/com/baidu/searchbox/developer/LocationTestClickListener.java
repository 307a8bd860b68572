/*
 * Runs an on-demand location check: each click asks SearchBoxLocationManager for a fresh, uncached
 * fix, and a valid update is shown as the city plus latitude and longitude in a long toast. The
 * locationListener field is shared between clicks; while it is non-null, further clicks only issue
 * new requests without registering another listener. The listener clears the field when it fires,
 * so the next click registers a fresh one.
 */
package com.baidu.searchbox.developer;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.location.SearchBoxLocationData;
import com.baidu.searchbox.location.SearchBoxLocationListener;
import com.baidu.searchbox.location.SearchBoxLocationManager;

class LocationTestClickListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    private SearchBoxLocationListener locationListener;

    LocationTestClickListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchBoxLocationManager locationManager = SearchBoxLocationManager.getInstance(activity.getApplicationContext());
        // At most one listener waits at a time; it is registered before the request below so it
        // can receive that request's update, and removes itself on that update.
        if (locationListener == null) {
            locationListener = new SearchBoxLocationListener() {
                @Override
                public void onLocationUpdate(SearchBoxLocationData data) {
                    // Removing itself first means no later update reaches this listener, even when
                    // this update turns out to be invalid.
                    locationManager.delLocationListener(this);
                    locationListener = null;
                    // Invalid data produces no toast, but the listener is already removed, so
                    // retrying requires another click.
                    if (data.isValid()) {
                        Location location = data.getLocation();
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        // Coordinates are appended as raw doubles, for example latitude 39.9 and
                        // longitude 116.4 appear as 39.9 and 116.4 after their labels.
                        String locString = "定位成功：\n" + data.getCity() + "  纬度：" + latitude + "  经度：" + longitude;
                        Toast.makeText(activity.getApplicationContext(), locString, Toast.LENGTH_LONG).show();
                    }
                }
            };
            locationManager.addLocationListener(locationListener);
        }
        // This runs on every click, including repeat clicks while a listener is already waiting.
        locationManager.requestLocationNoCache();
    }
}
