/*
 * Handles the host's answer to a location query. When the answer has a city, it stores the city
 * and coordinates as JSON in LocalPrefs and notifies the caller. When it does not, it re-registers
 * the caller's location listener and asks the host for a fresh fix, leaving that listener to
 * report the result.
 */
package com.baidu.bainuosdk.local.kuang;

import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.searchbox.lib.LocationManager.LocationInfo;
import com.baidu.searchbox.lib.LocationManager.LocationListener;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.json.JSONObject;

final class LocationResultCallback implements HostInvokeCallback {
    final MyLocationManager.LocationCallback listener;
    final LocationListener locationListener;

    LocationResultCallback(MyLocationManager.LocationCallback listener, LocationListener locationListener) {
        this.listener = listener;
        this.locationListener = locationListener;
    }

    @Override
    public void onResult(int i, Object o) {
        LocationInfo info = (LocationInfo)o;
        // A missing result or missing city counts as "no usable cached location".
        if (info == null || info.city == null) {
            // Removes the listener before adding it again, so repeated misses do not leave the
            // same listener registered twice.
            MyLocationManager.delLocationListener(locationListener);
            MyLocationManager.addLocationListener(locationListener);
            requestLocation();//请求定位
            return;
        }

        // Raw coordinates larger than 180 in magnitude are converted from the projected form into
        // degrees before saving.
        LatLng latLng = MyLocationManager.toLatLng(info.latitude, info.longitude);
        JSONObject json = new JSONObject();

        // cityid is always "0". A JSON failure is swallowed, and onLocated is still called below
        // even if nothing was saved.
        try {
            json.put("cityname", MyLocationManager.getCityShortName(info.city));
            json.put("cityid", "0");
            json.put("citycode", info.cityCode);
            json.put("address", info.addressStr);
            json.put("longitude", String.valueOf(latLng.getLongitude()));
            json.put("latitude", String.valueOf(latLng.getLatitude()));
            LocalPrefs.setLocationInfo(json.toString());

        } catch (Exception e) {

        }
        listener.onLocated();
    }

    /**
     * Asks the host for a new location in bd09ll with the flag false; the answer comes back
     * through the registered location listener, not through EmptyLocationCallback.
     */
    private void requestLocation() {
        try {
            PluginInvoker.invokeHost(3, "requestLocation",
                    new Class[]{boolean.class, String.class},
                    new Object[]{false, "bd09ll"},
                    BaseRequest.ApiConfig.packageName,
                    new EmptyLocationCallback(this));

        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }
}
