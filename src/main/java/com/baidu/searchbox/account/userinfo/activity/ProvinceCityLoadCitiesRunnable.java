/*
 * Loads the regions for activity.cityKeys from the ProvinceCityManager singleton, stores them in
 * cityList and shows them.
 */
package com.baidu.searchbox.account.userinfo.activity;

import com.baidu.searchbox.account.userinfo.ProvinceCityManager;

class ProvinceCityLoadCitiesRunnable implements Runnable {
    final ProvinceCityActivity activity;

    ProvinceCityLoadCitiesRunnable(ProvinceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cityList = ProvinceCityManager.getInstance()
                .getRegions(activity.cityKeys);
        // When an all-choice entry exists, it is inserted at index 0 so it appears as the first
        // row.
        if (activity.allChoiceItem != null) {
            activity.cityList.add(0, activity.allChoiceItem);
        }
        activity.showCityList(activity.cityList);
    }
}
