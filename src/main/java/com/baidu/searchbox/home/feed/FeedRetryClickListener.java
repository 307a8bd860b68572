/*
 * Retry click for the detail activity: only when the network is connected does a click hide the
 * error view, show loading and reload the local url, in that order; an offline click does nothing.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

import com.baidu.searchbox.common.util.NetworkUtils;

class FeedRetryClickListener implements View.OnClickListener {
        final FeedDetailActivity activity;

        FeedRetryClickListener(FeedDetailActivity instance) {
            this.activity = instance;
        }

        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkConnected(activity)) {
                activity.hideNetWorkErrView();
                activity.showLoading();
                activity.loadLocalUrl();
            }
        }
    }
