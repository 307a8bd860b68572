/*
 * Reload click handler for the detail activity. It loads the web view again from the activity's
 * current intent.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    ReloadClickListener(DiscoveryNovelDetailActivity that) {
        this.activity = that;
    }

    @Override
    public void onClick(View v) {
        activity.loadWebView(activity.getIntent());
    }
}
