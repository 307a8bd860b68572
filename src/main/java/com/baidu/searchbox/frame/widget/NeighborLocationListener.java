/*
 * Receives results from SearchBoxLocationManager on behalf of one NeighborPageView. Each callback
 * first clears the page's mIsLocating flag, and any UI work is posted to the page through
 * View.post, which runs it on the UI thread. The page registers this listener when attached to a
 * window and removes it when detached.
 */
package com.baidu.searchbox.frame.widget;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.location.SearchBoxLocationManager;

class NeighborLocationListener
        implements SearchBoxLocationManager.LocationListener {
    final NeighborPageView pageView;

    NeighborLocationListener(NeighborPageView view) {
        pageView = view;
    }

    @Override
    public void onReceiveLocation(SearchBoxLocationManager.LocationInfo location) {
        // The flag is cleared first, so a tap on the location label can start a new request. The
        // timestamp is stored even when the address is empty, which makes isLocationExpired treat
        // the location as fresh for the next five minutes.
        pageView.mIsLocating = false;
        pageView.setLocationLastUpdateTime(System.currentTimeMillis());

        String locationStr = null;
        if (location != null) {
            locationStr = location.addressStr;
        }

        if (NeighborPageView.DEBUG) {
            Log.d("NeighborPageView",
                    "LocationListener  onReceiveLocation locationStr = " + locationStr
            );
        }

        // With an empty address, nothing is posted, and the label keeps whatever it last showed.
        if (!TextUtils.isEmpty(locationStr)) {
            pageView.post(new SetLocationTextRunnable(this, locationStr));
        }
    }

    @Override
    public void onError(int errCode) {
        if (NeighborPageView.DEBUG) {
            Log.d("NeighborPageView", "LocationListener  onError errCode = " + errCode);
        }

        pageView.mIsLocating = false;

        // Error code 2 posts a refresh runnable. Every other code posts the failure runnable.
        if (errCode == 2) {
            pageView.post(new RefreshLocationRunnable(this));
        } else {
            pageView.post(new LocateFailureRunnable(this));
        }
    }
}
