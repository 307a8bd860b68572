/*
 * Handles a tap on the home page's city control: it asks PluginInvoker to open the native city
 * page, then reports a Home statistic at position 0.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

class CityClickListener implements View.OnClickListener {
    final HomePageFragment fragment;

    CityClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PluginInvoker.invoke(fragment.getContext(), "bnsdk://nativeCity?from=native", "", "");
        StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Home", "home_changcity_click", 0, "");
    }
}
