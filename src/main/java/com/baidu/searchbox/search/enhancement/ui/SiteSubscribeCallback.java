/*
 * Handles the box-message subscription result for site-type apps started by subscribeSite.
 */
package com.baidu.searchbox.search.enhancement.ui;

import com.baidu.searchbox.search.enhancement.SubscribeManager;
import com.baidu.searchbox.search.enhancement.data.SubscribeItemData;

class SiteSubscribeCallback implements SubscribeManager.SubscribeCallback {
    final SubscribeRecommendView owner;

    SiteSubscribeCallback(SubscribeRecommendView view) {
        owner = view;
    }

    @Override
    public void onSubscribeResult(boolean success, SubscribeItemData result) {
        // A success goes to handleRecommendResult, which may save the site locally before the
        // success UI is posted.
        if (success) {
            owner.handleRecommendResult(result);
        } else {
            // 订阅失败
            owner.onFailure();
        }
    }
}
