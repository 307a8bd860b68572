/*
 * Click listener that calls the activity's openNovelHome on every click, ignoring which view was
 * clicked.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class NovelDetailLVClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    NovelDetailLVClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.openNovelHome();
    }
}
