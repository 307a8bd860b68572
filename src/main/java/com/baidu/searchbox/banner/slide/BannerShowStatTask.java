/*
 * Reports that a banner was shown and is meant to be run as a task. A non-null banner whose realtj
 * flag is set also gets a realtime event tagged "feed" or "card", chosen by the view's isFromFeed.
 * The banner's JSON form is sent as a second event in every case.
 */
package com.baidu.searchbox.banner.slide;

import com.baidu.searchbox.banner.BannerUtils;
import com.baidu.searchbox.banner.slide.SlideBannerProto.BannerItem;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class BannerShowStatTask implements Runnable {

    final HomeSlideBannerView view;
    final BannerItem banner;

    BannerShowStatTask(HomeSlideBannerView view, BannerItem banner) {
        this.view = view;
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner != null && banner.getRealtj()) {
            String src = view.isFromFeed ? "feed" : "card";
            StatisticsManager.getInstance().onEvent("0020100270o",
                BannerUtils.buildParams(src, "show", banner.getKey()));
        }
        StatisticsHelper.onEvent(view.getContext(), "010163", SlideBannerDataParser.toJson(banner));
    }

}
