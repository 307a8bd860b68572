/*
 * Handles the account subscription result from the IM SDK and, on success, chains the box-message
 * subscription for the same page.
 */
package com.baidu.searchbox.search.enhancement.ui;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.search.enhancement.SubscribeManager;

class SubscribeResultCallback implements ImSdkManager.SubscribeCallback {
    final SubscribeRecommendView owner;

    SubscribeResultCallback(SubscribeRecommendView view) {
        owner = view;
    }

    @Override
    public void onSubscribeResult(int resultCode, long paid) {
        // Code 0 starts the box-message subscription with the page URL and app id, and its result
        // goes through RecommendResultCallback; any other code posts the error UI.
        if (resultCode == 0) {
            // 订阅BOX消息
            RecommendResultCallback callback = new RecommendResultCallback(this);
            SubscribeManager.subscribeToBoxMessage(SearchBoxApp.getAppContext(), owner.recommendData.getUrl(), owner.recommendData.getApp().getAppId(),
                    callback, false);
        } else {
            owner.onFailure();
        }
    }
}
