/*
 * Bridges the location permission manager to the container. The manager reads the URL and activity
 * through the getters, and the allow flag chooses between fetching the current position and
 * reporting a refusal. Both paths receive the same success and error callback names.
 */
package com.baidu.browser.lightapp.open;

import android.app.Activity;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.util.location.LocationPermissionManager;

class LocationPermissionCallback implements LocationPermissionManager.PermissionCallback {
    final WebappAblityContainer webappContainer;
    final String successCallback;
    final String errorCallback;

    LocationPermissionCallback(final WebappAblityContainer webappContainer, final String successCallback, final String errorCallback) {
        this.webappContainer = webappContainer;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onPermissionResult(boolean allow) {
        if (WebappAblityContainer.DEBUG) {
            Log.d("WebappAblityContainer", "Is allow get location. " + allow);
        }
        if (allow) {
            webappContainer.handleGetCurrentPosition(successCallback, errorCallback);
        } else {
            webappContainer.handlePermissionRefuse(successCallback, errorCallback);
        }
    }

    @Override
    public String getUrl() {
        // The URL is read from the container when the manager asks, not when this object was
        // built.
        return webappContainer.getCurrentUrl();
    }

    @Override
    public Activity getActivity() {
        return webappContainer.getActivity();
    }
}
