/*
 * Handles a click on one active banner. It asks PluginInvoker to open the banner's cont target
 * with its h5url as the fallback page, passing stat parameters tagged "activebanner", then reports
 * a home_activebanner_click position event with the banner id.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

class ActiveBannerClickListener implements View.OnClickListener {
    final HomePageFragment fragment;
    final HomeInfo.NuomiBigNewBanner banner;

    ActiveBannerClickListener(HomePageFragment fragment, HomeInfo.NuomiBigNewBanner banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        PluginInvoker.invoke(NuomiApplication.getContext(), banner.cont, banner.h5url, StatReporter.buildParams("activebanner", "", banner.bannerId));
        StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Home", "home_activebanner_click", 0, banner.bannerId);
    }
}
