/*
 * Starts location updates once a permission request returns 0. The container's LocationManager is
 * created lazily, and a new LocationCallback carrying the success and error callback names is
 * installed. Both the manager and the listener are stored on the container, not in this object.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.common.permission.PermissionRequestCallback;
import com.baidu.searchbox.lib.LocationManager;

/**
 * Callback that starts listening for the location once the request succeeds.
 */
class StartLocationCallback extends PermissionRequestCallback {
    final WebappAblityContainer webappContainer;
    final String successCallback;
    final String errorCallback;

    StartLocationCallback(WebappAblityContainer webappContainer, CommonLogBuilder.LogContext context, String successCallback, String errorCallback) {
        super(context);
        this.webappContainer = webappContainer;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    protected void onRequestResult(int resultCode) {
        if (resultCode == 0) {
            if (webappContainer.mLocationManager == null) {
                webappContainer.mLocationManager = new LocationManager(AppRuntime.getAppContext());
            }
            // A fresh listener replaces any earlier one on each success, so the most recent
            // callback names are the ones used.
            webappContainer.mLocationListener = webappContainer.new LocationCallback(successCallback, errorCallback);
            // If the first start returns false, the manager is stopped and started once more; the
            // second call's result is ignored.
            if (!webappContainer.mLocationManager.startListenLocation(webappContainer.mLocationListener)) {
                // restart listening when the first start fails
                webappContainer.mLocationManager.stopListenLocation();
                webappContainer.mLocationManager.startListenLocation(webappContainer.mLocationListener);
            }
        }
    }
}
