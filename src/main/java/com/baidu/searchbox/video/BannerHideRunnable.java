package com.baidu.searchbox.video;

import android.view.View;

/**
 * Hides the continue-play banner of VideoHomeActivity when its display time is over.
 */
class BannerHideRunnable implements Runnable {
    final VideoHomeActivity activity;

    BannerHideRunnable(VideoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.bannerView != null) {
            activity.bannerView.setVisibility(View.GONE);
        }
    }
}
