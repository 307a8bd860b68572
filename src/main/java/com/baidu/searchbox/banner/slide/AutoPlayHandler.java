/*
 * Drives the banner view's auto-play loop. Each message moves the pager by calling
 * setExternalCurrentItem(true), but only when more than one banner exists. It then either
 * schedules the next message for the current banner's display time or, once that banner's time
 * window has passed, stops auto-play and reloads the view with the banners that are still valid. A
 * paused view posts nothing, so the loop ends until something sends a new message.
 */
package com.baidu.searchbox.banner.slide;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.searchbox.banner.slide.SlideBannerProto.BannerItem;

import java.util.List;

class AutoPlayHandler extends Handler {

    final HomeSlideBannerView view;

    AutoPlayHandler(HomeSlideBannerView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (!this.view.paused) {
            if (HomeSlideBannerView.DEBUG) {
                Log.i(HomeSlideBannerView.TAG, "SlideBannerView auto play.");
            }

            if (this.view.banners != null && this.view.banners.size() > 1) {
                this.view.viewPager.setExternalCurrentItem(true);
            }
            int pos = this.view.viewPager.getCurrentItem() ;
            BannerItem banner = this.view.getBanner(pos);
            if (banner != null &&
                HomeSlideBannerManager.isInValidTime(banner.getStartTime(), banner.getEndTime())) {
                // Defaults to 5000 ms. A positive duration is in seconds, so a duration of 3 gives
                // 3000 ms.
                long delay = 5000L;
                if (banner.getDuration() > 0) {
                    delay = banner.getDuration() * 1000L;
                }
                this.view.mHandler.sendEmptyMessageDelayed(1, delay);
                if (HomeSlideBannerView.DEBUG) {
                    Log.d(HomeSlideBannerView.TAG, "handleMsg: curPos=" + pos +
                            ", duration=" + delay);
                }
            } else {
                if (HomeSlideBannerView.DEBUG) {
                    Log.d(HomeSlideBannerView.TAG, "bannerlist(" + pos + ") is out of date!");
                }
                this.view.stopAutoPlay();
                List<BannerItem> list =
                    HomeSlideBannerManager.getInstance().getValidBanners();
                this.view.updateBanners(list);
            }
        }
    }

}
