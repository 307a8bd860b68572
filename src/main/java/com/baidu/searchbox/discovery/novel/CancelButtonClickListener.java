/*
 * Handles a click by asking the detail activity passed in at construction to hide its bookshelf
 * toast. The clicked view is not used.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

/**
 * Closes the added-to-shelf toast.
 */
class CancelButtonClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    CancelButtonClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideBookshelfToast();
    }
}
