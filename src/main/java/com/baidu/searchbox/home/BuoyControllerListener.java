/*
 * Reacts to the Fresco load of the buoy image that BuoyImageSubscriber attaches. A failed load
 * hides the whole buoy. A loaded image posts the view's ShowRunnable, sets the close button's
 * visibility from the buoy data, and logs a display event. Both outcomes reach the view through
 * the subscriber's homeView.
 */
package com.baidu.searchbox.home;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class BuoyControllerListener extends BaseControllerListener<ImageInfo> {
    final BuoyImageSubscriber subscriber;

    BuoyControllerListener(BuoyImageSubscriber buoyImageSubscriber) {
        super();
        subscriber = buoyImageSubscriber;
    }

    @Override
    public void onSubmit(String str, Object obj) {
    }

    @Override
    public void onRelease(String str) {
    }

    @Override
    public void onFailure(String str, Throwable th) {
        super.onFailure(str, th);
        if (subscriber.homeView.mRootView != null) {
            subscriber.homeView.mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinalImageSet(String str, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(str, imageInfo, animatable);
        if (subscriber.homeView.mRootView != null) {
            // A zero delay still runs ShowRunnable on a later pass of the UI thread's message
            // queue, not inline.
            subscriber.homeView.mRootView.postDelayed(subscriber.homeView.showRunnable, 0);
            // The close button appears only when the close flag is "1"; any other value, including
            // empty, hides it.
            if ("1".equals(subscriber.homeView.buoyInfo.getCloseFlag())) {
                subscriber.homeView.closeButton.setVisibility(0);
            } else {
                subscriber.homeView.closeButton.setVisibility(View.GONE);
            }
        }
        StatisticsHelper.onEventWithValue(SearchBoxApp.getAppContext(), "010175", "0");
        subscriber.homeView.reportStat("display");
    }
}
