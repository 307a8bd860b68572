package com.baidu.bainuosdk.local.city;

import com.baidu.bainuosdk.local.kuang.MyLocationManager;

/**
 * Location callback used by initData and by retries: it sets the locating row's tag to 0 on
 * success or 1 on failure, which enables retry taps, and then has the fragment update the located
 * city with that outcome.
 */
class LocateStateListener implements MyLocationManager.LocationCallback {
    final CitySelectFragment fragment;

    LocateStateListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocated() {
        fragment.locatingLayout.setTag(0);
        fragment.updateLocatedCity(true);
    }

    @Override
    public void onLocateFailed() {
        fragment.locatingLayout.setTag(1);
        fragment.updateLocatedCity(false);
    }
}
