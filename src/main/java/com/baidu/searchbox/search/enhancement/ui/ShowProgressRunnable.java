/*
 * Puts the subscribe view into its in-progress state, on the UI thread through post: add button
 * hidden, progress bar shown, display type 2.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final SubscribeRecommendView owner;

    ShowProgressRunnable(SubscribeRecommendView view) {
        owner = view;
    }

    @Override
    public void run() {
        owner.addButton.setVisibility(View.GONE);
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.recommendData.setDisplayType(2);
    }
}
