/*
 * Replaces the adapter's data with the given list, then calls notifyDataSetChanged so the list
 * view redraws; notifying before setData would redraw the old rows.
 */
package com.baidu.searchbox.account.userinfo.activity;

import java.util.List;

class ProvinceCitySetDataRunnable implements Runnable {
    final ProvinceCityActivity activity;
    final List cities;

    ProvinceCitySetDataRunnable(ProvinceCityActivity activity, List cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public void run() {
        activity.adapter.setData(cities);
        activity.adapter.notifyDataSetChanged();
    }
}
