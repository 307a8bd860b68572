/*
 * Reports landing error 101 through FeedTemplateUtil when run while the activity's loading view is
 * still visible; unlike LoadErrorToastTask, it shows no toast.
 */
package com.baidu.searchbox.home;

import android.view.View;

import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;

class LoadingTimeoutTask implements Runnable {

    final HybridActivity activity;

    LoadingTimeoutTask(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLoadingView != null && activity.mLoadingView.getVisibility() == View.VISIBLE) {
            FeedTemplateUtil.reportLandingError(activity, activity.buildModeTemplateUbc(101));
        }
    }
}
