/*
 * Serves location requests from React Native scripts through the SearchBoxLocationManager
 * singleton. getLocationInfo either returns the manager's cached location synchronously, or it
 * calls requestLoaction. requestLoaction registers a one-shot listener and then asks for a fresh
 * fix. The listener settles the promise from onReceiveLocation or onError and removes itself in
 * both cases. Results reach the script as the location's toJson output wrapped under "result".
 */
package com.baidu.searchbox.reactnative.modules;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.reactnative.modules.util.RNPromiseMsgHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONObject;

public class RNSearchBoxLocationModule extends RNSearchBoxAbsModule {
    private static final String RN_SEARCH_BOX_LOCATION_MODULE_NAME = "RNSearchBoxLocation";
    private static final String TAG = "RNLocationModule";

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public RNSearchBoxLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_LOCATION_MODULE_NAME;
    }

    /**
     * 添加一个定位监听器
     */
    private void initListener(final Promise promise, final String coorType) {
        // Each request adds a separate listener bound to its own promise and coordinate type.
        SearchBoxLocationManager.getInstance(SearchBoxApp.getAppContext())
                .addLocationListener(new SearchBoxLocationManager.LocationListener() {
                    @Override
                    public void onReceiveLocation(SearchBoxLocationManager.LocationInfo locationInfo) {
                        if (DEBUG) {
                            Log.d(TAG, "onReceiveLocation" + " promise: " + promise + " locationInfo: " + locationInfo);
                        }
                        if (locationInfo != null) {
                            // An empty type, as when objString was empty or had no "type" field,
                            // falls back to "bd09".
                            if (!TextUtils.isEmpty(coorType)) {
                                positiveNotifyByPromise(promise,
                                        SearchBoxLocationManager.convertLocationInfoCoorType(locationInfo, coorType).toJson());
                            } else {
                                positiveNotifyByPromise(promise,
                                        SearchBoxLocationManager.convertLocationInfoCoorType(locationInfo, "bd09").toJson());
                            }
                        }
                        // Removing the listener after its first callback keeps it one-shot, so a
                        // later fix does not try to settle the same promise again.
                        removeListener(this);
                    }

                    @Override
                    public void onError(int errCode) {
                        if (DEBUG) {
                            Log.d(TAG, "onError() errCode: " + errCode + " promise: " + promise);
                        }

                        // The manager's error code becomes the rejection message under code "301".
                        negativeNotifyByPromise(promise, REJECT_NA_MODULE_ERROR, String.valueOf(errCode));
                        removeListener(this);
                    }
                });
    }

    /**
     * 移除定位监听器
     */
    final void removeListener(SearchBoxLocationManager.LocationListener locationListener) {
        // Must receive the same listener instance that was added, which is why the callbacks pass
        // this.
        SearchBoxLocationManager.getInstance(SearchBoxApp.getAppContext())
                .delLocationListener(locationListener);
    }


    /**
     * 获取定位信息，可使用缓存或重新定位
     */
    @ReactMethod
    public void getLocationInfo(String objString, Promise promise) {
        try {
            if (DEBUG) {
                Log.d(TAG, "getLocationInfo objString: " + objString);
            }
            // A null or empty objString skips parsing and requests a fresh fix with an empty type,
            // which the listener turns into "bd09".
            if (TextUtils.isEmpty(objString)) {
                requestLoaction(promise, "");
                return;
            }
            JSONObject obj = new JSONObject(objString);
            // if useCache true, return cache
            boolean useCache = obj.optBoolean("useCache");
            // optString gives "" when type is missing. On the cached path that "" goes to
            // getLocationInfo as is, while the fresh path maps it to "bd09".
            String coorType = obj.optString("type");
            if (useCache) {
                // return cache
                SearchBoxLocationManager.LocationInfo info = SearchBoxLocationManager
                        .getInstance(SearchBoxApp.getAppContext())
                        .getLocationInfo(true, coorType);
                // An empty cache rejects with "301" instead of falling back to a fresh request.
                if (info != null) {
                    positiveNotifyByPromise(promise, info.toJson());
                } else {
                    negativeNotifyByPromise(promise, REJECT_NA_MODULE_ERROR, "location info is null.");
                }
            } else {
                requestLoaction(promise, coorType);
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            // Parse errors and exceptions from the synchronous manager calls reject with "201";
            // failures that arrive later come through onError instead.
            negativeNotifyByPromise(promise, REJECT_EXECUTE_ERROR, RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    /**
     * The listener is added before requestLocation so it is in place before the request can
     * deliver a result.
     */
    private void requestLoaction(Promise promise, String type) {
        initListener(promise, type);
        SearchBoxLocationManager.getInstance(SearchBoxApp.getAppContext())
                .requestLocation();
    }
}
