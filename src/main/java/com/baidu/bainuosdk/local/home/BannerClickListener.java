/*
 * Click handler for one page of a BannerPagerAdapter. It passes the banner's link and h5url to
 * PluginInvoker, tagged with "catgbanner" stat parameters, and then reports the click through
 * StatReporter. The index, type and label it reports all come from the owning adapter.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

/**
 * banner图的点击处理
 */
class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final HomeInfo.Banner banner;
    final int position;

    BannerClickListener(BannerPagerAdapter adapter_, HomeInfo.Banner banner_,int position) {
        adapter = adapter_;
        banner = banner_;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        String value = banner.link;
        // The pager position goes through getRealPosition and is then shifted by one, so
        // statistics receive a 1-based banner index.
        PluginInvoker.invoke(adapter.context, value, banner.h5url, StatReporter.buildParamsWithExtras("catgbanner", String.valueOf(
                                adapter.getRealPosition(position) + 1), banner.bannerId, String.valueOf(adapter.mType), adapter.label));
        StatReporter.getInstance().reportPositionBlock(adapter.context, "Home", "home_catgblock_banner_click", adapter.getRealPosition(position)+1, banner.bannerId, String.valueOf(adapter.mType), adapter.label);
    }
}
