/*
 * Click listener that finishes the detail activity it was constructed with on any click.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    CloseClickListener(DiscoveryNovelDetailActivity that) {
        this.activity = that;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
