/*
 * Shows the activity's network error view and reports a landing error whose code depends on
 * connectivity. Nothing happens when the view is null.
 */
package com.baidu.searchbox.home;

import android.view.View;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;
import com.baidu.searchbox.util.Utility;

class ShowNetworkErrorTask implements Runnable {

    final HybridActivity activity;

    ShowNetworkErrorTask(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mNetworkErrorView != null) {
            activity.mNetworkErrorView.setVisibility(View.VISIBLE);

            // Code 104 applies when offline. With a network connected, the code becomes 103 and a
            // toast showing it also appears.
            int errorCode = 104;
            if (NetworkUtils.isNetworkConnected(activity)) {
                Utility.showToast(activity, "error code is : 103");
                errorCode = 103;
            }
            FeedTemplateUtil.reportLandingError(activity, activity.buildModeTemplateUbc(errorCode));
        }
    }
}
