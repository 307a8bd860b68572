/*
 * Auto-hide task posted by scheduleTimeout.
 */
package com.baidu.searchbox.search.enhancement.ui;

import com.baidu.searchbox.search.enhancement.SearchEnhancementManager;

class TimeoutRunnable implements Runnable {
    final SubscribeRecommendView owner;

    TimeoutRunnable(SubscribeRecommendView view) {
        owner = view;
    }

    @Override
    public void run() {
        // If no data has been set, removing cached data is skipped, but the view still hides.
        if (owner.recommendData != null) {
            SearchEnhancementManager.removeCachedData(owner.recommendData);
        }
        owner.hideWithAnimation();
    }
}
