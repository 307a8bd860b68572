/*
 * Click listener that makes the detail activity load the novel's chapters, ignoring which view was
 * clicked.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class NovelDetailLOClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    NovelDetailLOClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.loadNovelChapters();
    }
}
