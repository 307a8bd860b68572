/*
 * When run, makes the detail activity's loading view visible and shows it, skipping a null view;
 * because it touches a view, it must run on the UI thread.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

class FeedShowLoadingTask implements Runnable {
        final FeedDetailActivity activity;

        FeedShowLoadingTask(FeedDetailActivity instance) {
            this.activity = instance;
        }

        @Override
        public void run() {
            if (activity.mLoadingView != null) {
                activity.mLoadingView.setVisibility(View.VISIBLE);
                activity.mLoadingView.show();
            }
        }
    }
