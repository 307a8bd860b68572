/*
 * When run while the activity's loading view is still visible, shows a toast with error code 102
 * and reports a landing error built with that same code; otherwise it does nothing.
 */
package com.baidu.searchbox.home;

import android.view.View;

import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;
import com.baidu.searchbox.util.Utility;

class LoadErrorToastTask implements Runnable {

    final HybridActivity activity;

    LoadErrorToastTask(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLoadingView != null && activity.mLoadingView.getVisibility() == View.VISIBLE) {
            Utility.showToast(activity, "error code is : 102");
            FeedTemplateUtil.reportLandingError(activity, activity.buildModeTemplateUbc(102));
        }
    }
}
