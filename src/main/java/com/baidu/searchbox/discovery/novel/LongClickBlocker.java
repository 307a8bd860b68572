/*
 * Long-click listener that returns true for every long click, which consumes it so no default
 * long-press handling runs.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
    final DiscoveryNovelDetailActivity activity;

    LongClickBlocker(DiscoveryNovelDetailActivity that) {
        this.activity = that;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
