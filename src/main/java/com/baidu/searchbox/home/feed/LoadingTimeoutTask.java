/*
 * Reports landing error 101 only while the activity's loading view exists and is visible; unlike
 * the 102 task it shows no toast, and otherwise it does nothing.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;

class LoadingTimeoutTask implements Runnable {

    final FeedDetailActivity activity;

    LoadingTimeoutTask(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLoadingView != null && activity.mLoadingView.getVisibility() == View.VISIBLE) {
            FeedTemplateUtil.reportLandingError(activity, activity.buildModeTemplateUbc(101));
        }
    }
}
