/*
 * Records a feed landing-page flow statistic for the light picture browser, but only when the
 * reported URL equals the activity's current URL.
 */
package com.baidu.searchbox.discovery.picture;

import android.text.TextUtils;

import com.baidu.searchbox.home.FlowStatistics;
import com.baidu.searchbox.home.HomeFlowStatistics;

class LightBrowseFlowListener implements LightPictureBrowseActivity.ImageUrlListener {
    final LightPictureBrowseActivity activity;

    LightBrowseFlowListener(LightPictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageUrl(String entryUrl) {
        if (TextUtils.equals(activity.currentUrl, entryUrl)) {
            // Both trackers get the same sequence: the flow is begun, the value built from the
            // current URL and the pending slog is set, then the flow is ended.
            HomeFlowStatistics.beginFlow("10");
            FlowStatistics.beginFlow("10");
            String append = HomeFlowStatistics.createFlowValue("landing_page", "picture_light",
                    activity.currentUrl, "", "feed", null,
                    HomeFlowStatistics.createExtraInfo(activity, activity.currentUrl, LightPictureBrowseActivity.pendingSlog));
            HomeFlowStatistics.setValue(append);
            HomeFlowStatistics.endFlow();
            FlowStatistics.setValue(append);
            FlowStatistics.endFlow();
        }
    }
}
