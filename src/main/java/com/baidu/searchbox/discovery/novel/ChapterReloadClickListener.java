package com.baidu.searchbox.discovery.novel;

import android.view.View;

/**
 * Loads the chapter list again from its error view.
 */
class ChapterReloadClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    ChapterReloadClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadNovelChapters();
    }
}
