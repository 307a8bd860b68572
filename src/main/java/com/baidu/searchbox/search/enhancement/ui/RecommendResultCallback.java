/*
 * Second stage of an account subscription: relays the box-message subscription result to the view,
 * which it reaches through the outer callback.
 */
package com.baidu.searchbox.search.enhancement.ui;

import com.baidu.searchbox.search.enhancement.SubscribeManager;
import com.baidu.searchbox.search.enhancement.data.SubscribeItemData;

class RecommendResultCallback implements SubscribeManager.SubscribeCallback {

    final SubscribeResultCallback outer;

    RecommendResultCallback(SubscribeResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSubscribeResult(boolean success, SubscribeItemData recommend) {
        if (success) {
            // On success the item goes on to optional local saving and the success UI; otherwise
            // the error UI is posted.
            outer.owner.handleRecommendResult(recommend);
        } else {
            outer.owner.onFailure();
        }
    }
}
