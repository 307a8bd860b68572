/*
 * Reports the result of saving a recommendation back to the panel, which it reaches through the
 * LoadRecommendRunnable that created it. Each report carries the recommendation the callback was
 * built for.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;
import com.baidu.searchbox.navigation.newnavigation.control.ResultCallback;

class RecommendCallback implements ResultCallback {
        final NavigationSyncRequest recommendDetail;
        final LoadRecommendRunnable loadRunnable;

        RecommendCallback(LoadRecommendRunnable loadRecommendRunnable, NavigationSyncRequest navigationSyncRequest) {
            this.loadRunnable = loadRecommendRunnable;
            this.recommendDetail = navigationSyncRequest;
        }

        @Override
        public void onSuccess(NavigationResult navigationResult) {
            // The NavigationResult is dropped, as is the error code in onError; the panel receives
            // only a success flag and the original recommendation.
            this.loadRunnable.panel.onRecommendResult(true, this.recommendDetail);
        }

        @Override
        public void onError(int error) {
            this.loadRunnable.panel.onRecommendResult(false, this.recommendDetail);
        }
}
