/*
 * Saves the panel's pending recommendation and reports the outcome through a RecommendCallback.
 * When the current uid equals "anony" it goes to the local cache; otherwise it goes through the
 * sync component.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.text.TextUtils;

import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;

class LoadRecommendRunnable implements Runnable {
        final NSNavigationPanel panel;

        LoadRecommendRunnable(NSNavigationPanel nSNavigationPanel) {
            this.panel = nSNavigationPanel;
        }

        @Override
        public void run() {
            NavigationSyncRequest recommendDetail = this.panel.getRecommendDetail();
            // With no recommendation nothing is saved and no callback ever fires.
            if (recommendDetail != null) {
                RecommendCallback recommendCallback = new RecommendCallback(this, recommendDetail);
                if (TextUtils.equals(this.panel.getCurrentUid(), "anony")) {
                    this.panel.navigationCache.saveNavigation(recommendDetail, recommendCallback);
                    return;
                }
                // Only the sync path calls requestRemote, and it does so before saveNavigation.
                this.panel.navigationSync.requestRemote(2);
                this.panel.navigationSync.saveNavigation(recommendDetail, recommendCallback);
            }
        }
}
