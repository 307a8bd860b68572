/*
 * Receives the location lookup result. It clears the locating flag, stores data (which may be
 * null) as cityLoader, then calls onCityLoadFailed. errno is not read, so the stored data is the
 * only record of the outcome.
 */
package com.baidu.searchbox.account.userinfo.activity;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.userinfo.ProvinceCityManager;

class ProvinceCityLocListener implements ProvinceCityManager.ProvinceCityCallback {
    final ProvinceCityActivity activity;

    ProvinceCityLocListener(ProvinceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int errno, ProvinceCityManager.ProvinceInfo data) {
        if (ProvinceCityActivity.DEBUG) {
            Log.i("ProvinceCityActivity", "onLocListener");
        }
        activity.locating = false;
        activity.cityLoader = data;
        activity.onCityLoadFailed();
    }
}
