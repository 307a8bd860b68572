/*
 * Decides whether the home fragment must reload after a city-loading state change. A success
 * always reloads. A failure reloads only in two cases: when AppUtils reports an empty city name,
 * after first saving a fixed default city, or when that name differs from the text in the
 * fragment's title view.
 */
package com.baidu.bainuosdk.local.home;

import android.text.TextUtils;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.city.CityPrefs;
import com.baidu.bainuosdk.local.city.LoadingStateNotifier;

import org.json.JSONObject;

class CityChangeListener implements LoadingStateNotifier.OnStateChangedListener {

    final HomePageFragment fragment;

    CityChangeListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean ok) {
        if (ok) {
            fragment.loadPageWithRefresh();
        } else {
            // If the name is empty, a default city record is written to CityPrefs before
            // reloading. A JSON or save error is swallowed, and the reload still happens.
            String cityName = AppUtils.getCityName();
            if (TextUtils.isEmpty(cityName)) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cityname", "北京");
                    obj.put("cityid", "100010000");
                    obj.put("citycode", "131");
                    CityPrefs.getInstance(NuomiApplication.getContext())
                            .setSelectedCityInfo(
                                    obj.toString());
                } catch (Exception e) {
                    // ignore
                }
                fragment.loadPageWithRefresh();
            } else if (!cityName.equals(fragment.mTitleTv.getText()
                    .toString())) {
                fragment.loadPageWithRefresh();
            }
        }
    }

}
