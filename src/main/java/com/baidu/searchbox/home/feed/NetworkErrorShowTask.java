/*
 * Shows the activity's network error view and reports a landing error whose code depends on
 * connectivity; nothing happens when the view is null.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;
import com.baidu.searchbox.util.Utility;

class NetworkErrorShowTask implements Runnable {
    final FeedDetailActivity activity;

    NetworkErrorShowTask(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mNetworkErrorView != null) {
            activity.mNetworkErrorView.setVisibility(View.VISIBLE);
            // With no connection the code stays 104 and no toast appears; when connected it
            // becomes 103 and a toast shows that code.
            int reportCode = 104;
            if (NetworkUtils.isNetworkConnected(activity)) {
                Utility.showToast(activity, "error code is : 103");
                reportCode = 103;
            }
            FeedTemplateUtil.reportLandingError(activity, activity.buildModeTemplateUbc(reportCode));
        }
    }
}
