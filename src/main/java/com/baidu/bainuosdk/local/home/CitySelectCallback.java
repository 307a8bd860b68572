/*
 * Location callback that opens the city picker on the fragment once a location attempt ends. On
 * success it reads the newly resolved city name from AppUtils. On failure it uses the gps city
 * name captured at construction. In both cases the previously selected city is passed along.
 */
package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.kuang.MyLocationManager;
import com.baidu.bainuosdk.local.util.Logger;

class CitySelectCallback implements MyLocationManager.LocationCallback{
    final HomePageFragment fragment;
    final String selectedCity;
    final String gpsCityName;
    CitySelectCallback(HomePageFragment fragment_, String selectedCity_, String gpsCityName_) {
        fragment = fragment_;
        selectedCity = selectedCity_;
        gpsCityName = gpsCityName_;
    }
    @Override
    public void onLocated() {
        Logger.debug("test", "OnSuccessCallBack");
        String gpscur = AppUtils.getLocationCityName();
        Logger.debug("test", "OnSuccessCallBack: ", gpscur);
        fragment.openSelectCity(gpscur, selectedCity);
    }

    @Override
    public void onLocateFailed() {
        Logger.debug("test", "OnFailedCallBack selectCity: ",selectedCity, " gpsCacheCityName: "
                +gpsCityName);
        fragment.openSelectCity(gpsCityName, selectedCity);
    }
}
