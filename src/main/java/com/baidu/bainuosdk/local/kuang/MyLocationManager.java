/*
 * Gets the device location from the host app and caches it in LocalPrefs. It first asks for
 * existing location info through LocationResultCallback. If that has no city, the callback
 * registers the one-shot listener built here and requests a new fix. The listener saves the
 * result, notifies the caller and unregisters itself.
 */
package com.baidu.bainuosdk.local.kuang;

import android.text.TextUtils;

import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.searchbox.lib.LocationManager.LocationInfo;
import com.baidu.searchbox.lib.LocationManager.LocationListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.json.JSONObject;

/**
 * 位置定位辅助类
 */
public class MyLocationManager {

    public interface LocationCallback {
        /**
         * 位置信息已存在
         */
        public void onLocated();

        /**
         * 定位完成失败
         */
        public void onLocateFailed();
    }

    /**
     * The coorType argument is not used; the host is always asked for bd09ll coordinates.
     */
    public static synchronized void getCurrentLocation(String coorType, final LocationCallback listener) {

        // In the test project, the caller is told it is located at once, without any host call or
        // stored location.
        if (NuomiApplication.isNuomiTestProject) {
            listener.onLocated();
            return;
        }

        final LocationListener locationListener = new LocationListener() {

            @Override
            public void onReceiveLocation(LocationInfo info) {
                // A null result is ignored, and the listener stays registered for a later
                // callback.
                if (info != null) {

                    LatLng latLng = toLatLng(info.latitude, info.longitude);
                    JSONObject json = new JSONObject();

                    try {
                        json.put("cityname", getCityShortName(info.city));
                        json.put("cityid", "0");
                        json.put("citycode", info.cityCode);
                        json.put("address", info.addressStr);
                        json.put("longitude", String.valueOf(latLng.getLongitude()));
                        json.put("latitude", String.valueOf(latLng.getLatitude()));
                        LocalPrefs.setLocationInfo(json.toString());

                    } catch (Exception e) {

                    }
                    listener.onLocated();
                    // Removing itself after success keeps one request from calling onLocated more
                    // than once.
                    delLocationListener(this);
                }
            }

            @Override
            public void onError(int error) {
                // On error, the caller gets onLocateFailed and the listener is removed just as on
                // success.
                listener.onLocateFailed();
                delLocationListener(this);
            }
        };

        // The flag true here differs from false in LocationResultCallback.requestLocation.
        try {
            PluginInvoker.invokeHost(3, "getLocationInfo", new Class[]{boolean.class, String.class},
                    new Object[]{true, "bd09ll"}, BaseRequest.ApiConfig.packageName,
                    new LocationResultCallback(listener, locationListener));

        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Removes a listener through the host; DelLocationCallback ignores the outcome and failures
     * are only logged.
     */
    static void delLocationListener(final LocationListener locationListener){
        try {
            PluginInvoker.invokeHost(3, "delLocationListener",
                    new Class[]{LocationListener.class},
                    new Object[]{locationListener},
                    BaseRequest.ApiConfig.packageName,
                    new DelLocationCallback());

        } catch (Exception e) {
            Logger.logThrowable(e);
        }

    }

    /**
     * Registers a listener through the host; AddLocationCallback ignores the outcome and failures
     * are only logged.
     */
    static void addLocationListener(LocationListener locationListener){
        try {
            PluginInvoker.invokeHost(3, "addLocationListener",
                    new Class[]{LocationListener.class},
                    new Object[]{locationListener},
                    BaseRequest.ApiConfig.packageName,
                    new AddLocationCallback());

        } catch (Exception e) {
            Logger.logThrowable(e);
        }

    }

    /**
     * Returns the input as degrees unless a value is out of range. If conversion throws, the
     * exception is logged and the unconverted point is returned.
     */
    static LatLng toLatLng(double lat, double lng){
        LatLng latLng = new LatLng(lat, lng);

        // Any magnitude over 180 is treated as projected. For example, lat 4,800,000 with lng
        // 12,900,000 is converted, while lat 39.9 with lng 116.4 is kept.
        if (Math.abs(lat) > 180 || Math.abs(lng) > 180) {
            try {
                latLng = CoordinateConverter.convertToMercator(latLng);
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        return latLng;
    }

    /**
     * Drops one trailing "市", so "北京市" becomes "北京". Null, empty or other names are returned
     * unchanged.
     */
    static String getCityShortName(String cityName){
        //城市裁剪，判断最后一个字是不是"市"
        return (!TextUtils.isEmpty(cityName) && "市".equals(cityName.subSequence(cityName.length() - 1, cityName.length()))) ?
                cityName.substring(0, cityName.length() - 1) : cityName;
    }
}
