/*
 * Click listener for the detail activity; any click on its view calls openNovelHome on the
 * activity it was built with.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    ActionClickListener(DiscoveryNovelDetailActivity that) {
        this.activity = that;
    }

    @Override
    public void onClick(View v) {
        activity.openNovelHome();
    }
}
