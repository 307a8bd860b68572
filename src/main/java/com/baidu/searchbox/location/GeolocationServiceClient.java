/*
 * Answers the embedded browser's start and stop location requests through
 * SearchBoxLocationManager. onStartLocation registers a new listener and asks the manager for a
 * location, and onStopLocation removes the listener stored by the last start. The listener
 * converts each received location to gcj02 coordinates and hands it to BdSailor with the flag
 * true; on error it falls back to the manager's location info in gcj02 and hands that over with
 * the flag false.
 */
package com.baidu.searchbox.location;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorClient;
import com.baidu.browser.sailor.platform.nativeability.BdGeoLocationInfo;
import com.baidu.searchbox.SearchBoxApp;

/**
 * 获取HTML5页面请求的地理位置，供Native能力接口使用。
 */
public class GeolocationServiceClient extends BdSailorClient {
    private static final String TAG = "GeolocationServiceClient";
    /**
     * Gates all the debug logging in this class.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    Context mContext;

    /**
     * Replaced on every onStartLocation call; onStopLocation removes whichever listener this
     * holds.
     */
    private SearchBoxLocationManager.LocationListener mLocationListener;

    public GeolocationServiceClient(Context context) {
        // Keeps the application context rather than the context passed in.
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean onStartLocation() {
        if (DEBUG) {
            Log.d(TAG, "onStartLocation()");
        }

        SearchBoxLocationManager slm = SearchBoxLocationManager.getInstance(mContext);

        mLocationListener = getLocationListener();
        slm.addLocationListener(mLocationListener);

        // The listener is registered first, so it is already in place when the result of this
        // request is delivered.
        slm.requestLocationNoCache();

        return true;
    }

    @Override
    public void onStopLocation() {
        if (DEBUG) {
            Log.d(TAG, "onStopLocation()");
        }

        SearchBoxLocationManager slm = SearchBoxLocationManager.getInstance(mContext);
        slm.delLocationListener(mLocationListener);
    }

    private SearchBoxLocationManager.LocationListener getLocationListener() {
        return new SearchBoxLocationManager.LocationListener() {

            @Override
            public void onReceiveLocation(SearchBoxLocationManager.LocationInfo locationInfo) {

                if (DEBUG) {
                    Log.d(TAG, "onReceiveLocation(): " + locationInfo);
                }

                // A null location is dropped and BdSailor is not updated.
                if (locationInfo == null) {
                    return;
                }

                // Every value copied below comes from this converted result, not from the raw
                // info.
                SearchBoxLocationManager.LocationInfo info =
                        SearchBoxLocationManager.convertLocationInfoCoorType(locationInfo, "gcj02");

                BdGeoLocationInfo bdGeoInfo = new BdGeoLocationInfo();
                if (locationInfo != null) {
                    bdGeoInfo.setProvince(info.province);
                    bdGeoInfo.setCity(info.city);
                    bdGeoInfo.setDistrict(info.district);
                    bdGeoInfo.setStreet(info.street);
                    bdGeoInfo.setStreetNumber(info.streetNo);

                    bdGeoInfo.setTime(info.time);
                    bdGeoInfo.setRadius(info.radius);
                    bdGeoInfo.setLatitude(info.latitude);
                    bdGeoInfo.setLongitude(info.longitude);
                }

                BdSailor.getInstance().setLocation(bdGeoInfo, true);

            }

            @Override
            public void onError(int errorCode) {
                if (DEBUG) {
                    Log.d(TAG, "errCode: " + errorCode);
                }

                SearchBoxLocationManager slm = SearchBoxLocationManager.getInstance(mContext);
                // Falls back to the manager's location info, requested with true and gcj02; when
                // that is null nothing is sent.
                SearchBoxLocationManager.LocationInfo locationInfo = slm.getLocationInfo(true, "gcj02");

                if (locationInfo != null) {
                    BdGeoLocationInfo bdGeoInfo = new BdGeoLocationInfo();
                    if (locationInfo != null) {
                        bdGeoInfo.setProvince(locationInfo.province);
                        bdGeoInfo.setCity(locationInfo.city);
                        bdGeoInfo.setDistrict(locationInfo.district);
                        bdGeoInfo.setStreet(locationInfo.street);
                        bdGeoInfo.setStreetNumber(locationInfo.streetNo);

                        bdGeoInfo.setTime(locationInfo.time);
                        bdGeoInfo.setRadius(locationInfo.radius);
                        bdGeoInfo.setLatitude(locationInfo.latitude);
                        bdGeoInfo.setLongitude(locationInfo.longitude);
                    }
                    // onReceiveLocation passes true, while this fallback passes false.
                    BdSailor.getInstance().setLocation(bdGeoInfo, false);
                }

            }
        };
    }

}
