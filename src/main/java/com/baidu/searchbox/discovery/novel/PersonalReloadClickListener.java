/*
 * Reload click handler for the personal activity. It loads the web view again from the activity's
 * current intent.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class PersonalReloadClickListener implements View.OnClickListener {
    final DiscoveryNovelPersonalActivity activity;

    PersonalReloadClickListener(DiscoveryNovelPersonalActivity that) {
        this.activity = that;
    }

    @Override
    public void onClick(View v) {
        activity.loadWebView(activity.getIntent());
    }
}
