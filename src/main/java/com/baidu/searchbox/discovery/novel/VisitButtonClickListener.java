package com.baidu.searchbox.discovery.novel;

import android.view.View;

/**
 * Opens the novel book shelf from the added-to-shelf toast.
 */
class VisitButtonClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    VisitButtonClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideBookshelfToast();
        activity.openNovelHome();
    }
}
