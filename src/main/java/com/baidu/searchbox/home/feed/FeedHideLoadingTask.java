/*
 * When run, hides and dismisses the detail activity's loading view, and does nothing if the view
 * is null; because it touches a view, it must run on the UI thread.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

class FeedHideLoadingTask implements Runnable {
        final FeedDetailActivity activity;

        FeedHideLoadingTask(FeedDetailActivity instance) {
            this.activity = instance;
        }

        @Override
        public void run() {
            if (activity.mLoadingView != null) {
                activity.mLoadingView.setVisibility(View.GONE);
                activity.mLoadingView.dismiss();
            }
        }
    }
