/*
 * Click listener that asks the detail activity to hide its bookshelf toast, whichever view was
 * clicked.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class NovelDetailLNClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    NovelDetailLNClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.hideBookshelfToast();
    }
}
