/*
 * Click handler for one top banner page. When a banner is attached, it passes the banner's cont
 * and h5url to PluginInvoker with "topbanner" stat parameters, then reports the click.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

class TopBannerClickListener  implements View.OnClickListener {
    final TopBannerPagerAdapter adapter;
    final BannerInfo banner;
    final  int position;
    TopBannerClickListener(TopBannerPagerAdapter adapter_, BannerInfo banner_,int position) {
        adapter = adapter_;
        banner = banner_;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A missing banner turns the tap into a no-op.
        if(null != banner){
            String value = banner.cont;
            // The raw pager position is mapped to a banner index and made 1-based. For example, in
            // loop mode with 3 banners, position 7 reports 2.
            PluginInvoker.invoke(NuomiApplication.getContext(), value, banner.h5url, StatReporter.buildParams("topbanner", String.valueOf(
                    adapter.getRealPosition(position) + 1), banner.bannerId));
            StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Home", "home_topbanner_click", adapter.getRealPosition(position) + 1, banner.bannerId);
        }
    }
}
