/*
 * Callback that builds the home buoy view from JSON info, attaches it through the feed view and
 * records its end time.
 */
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
        if (feedView.mBuoyManager == null) {
            // Created lazily on the first callback and reused by later ones.
            feedView.mBuoyManager = new HomeBuoyView();
        }

        FrameLayout buoyView = (FrameLayout) feedView.mBuoyManager.createView(jsonInfo, unbind);
        // A null view leaves the earlier buoy view and end time as they were.
        if (buoyView != null) {
            feedView.mBuoyView = buoyView;
            feedView.addBuoyView();

            feedView.mBuoyEndTime = feedView.mBuoyManager.getEndTime();
        }
    }

}
