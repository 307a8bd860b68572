/*
 * Applies a successful subscription result to the view on the UI thread.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.search.enhancement.data.SubscribeItemData;

class SubscribeSuccessRunnable implements Runnable {

    final SubscribeRecommendView owner;
    final SubscribeItemData result;

    SubscribeSuccessRunnable(SubscribeRecommendView view, SubscribeItemData result) {
        owner = view;
        this.result = result;
    }

    @Override
    public void run() {
        owner.addButton.setBackgroundResource(R.drawable.subscribe_recommend_success);
        owner.addButton.setVisibility(View.VISIBLE);
        owner.progressBar.setVisibility(View.GONE);
        owner.titleView.setText(result.getTitle());
        // The display type comes from the result status, so a status of 0 makes a later status
        // click open the content.
        owner.recommendData.setDisplayType(result.getStatus());
        // Stored so that opening a non-site app can skip the lookup in the subscribed-account
        // list.
        owner.mLoadUrl = result.getSubscribe().getOpenUrl();
        // The prompt then hides 5 seconds later unless another timeout replaces this one.
        owner.scheduleTimeout(true, 5 * 1000);
    }
}
