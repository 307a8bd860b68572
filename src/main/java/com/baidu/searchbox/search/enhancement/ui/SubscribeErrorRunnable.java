/*
 * Shows the subscribe-failure state on the UI thread after any step of a subscription fails.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;

class SubscribeErrorRunnable implements Runnable {
    final SubscribeRecommendView owner;

    SubscribeErrorRunnable(SubscribeRecommendView view) {
        owner = view;
    }

    @Override
    public void run() {
        Toast.makeText(owner.getContext(), R.string.subscribe_add_error_text, Toast.LENGTH_SHORT).show();
        owner.addButton.setVisibility(View.VISIBLE);
        owner.progressBar.setVisibility(View.GONE);
        // Display type 1 returns the view to not-subscribed, so another click retries, and a
        // 5-second timeout replaces any pending one.
        owner.recommendData.setDisplayType(1);
        owner.scheduleTimeout(true, 5 * 1000);
    }
}
