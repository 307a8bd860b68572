/*
 * Shows a toast with code 102 and reports landing error 102, but only if the activity's loading
 * view exists and is still visible; a hidden or absent loading view makes the task do nothing.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;
import com.baidu.searchbox.util.Utility;

class LoadingError102Task implements Runnable {
    final FeedDetailActivity activity;

    LoadingError102Task(FeedDetailActivity activity) {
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
