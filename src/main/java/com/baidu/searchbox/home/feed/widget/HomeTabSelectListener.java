package com.baidu.searchbox.home.feed.widget;

import android.widget.FrameLayout;

import com.baidu.searchbox.home.BuoyDataManager;
import com.baidu.searchbox.home.HomeBuoyView;

class HomeTabSelectListener implements BuoyDataManager.HomeTabSelectCallback {

    final HomeFeedView feedView;

    HomeTabSelectListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onHomeTabSelected(String jsonInfo, boolean unbind) {
        // The buoy manager is created once, then reused for later callbacks.
        if (feedView.buoyManager == null) {
            feedView.buoyManager = new HomeBuoyView();
        }

        FrameLayout buoyView = (FrameLayout) feedView.buoyManager.createView(jsonInfo, unbind);
        // A null view leaves the previous buoy view and end time in place.
        if (buoyView != null) {
            feedView.buoyView = buoyView;
            feedView.addBuoyView();

            feedView.buoyEndTime = feedView.buoyManager.getEndTime();
        }
    }

}
