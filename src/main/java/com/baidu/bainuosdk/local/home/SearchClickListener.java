/*
 * Opens the search page with an empty keyword, passing a city-specific web search URL as fallback
 * and a searchbox source parameter. It then reports the tap at position 0 under the Home page. The
 * city id is read at tap time, so a city change takes effect on the next tap.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

class SearchClickListener implements View.OnClickListener
{
    final HomePageFragment fragment;

    SearchClickListener( HomePageFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String h5Params = "http://m.deals.example/webapp/tuan/search?changeCity=" + AppUtils.getCityId();
        PluginInvoker.invoke(NuomiApplication.getContext(), "bainuo://searchpage?keyword=", h5Params, StatReporter.buildParams("searchbox", "", ""));
        StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Home", "home_searchbox_click", 0, "");
    }
}
