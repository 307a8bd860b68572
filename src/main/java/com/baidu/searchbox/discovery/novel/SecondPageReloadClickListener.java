/*
 * Reloads the second page on click by passing the activity's current intent back to loadWebView.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class SecondPageReloadClickListener implements View.OnClickListener {

    final DiscoveryNovelSecondActivity activity;

    SecondPageReloadClickListener(DiscoveryNovelSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadWebView(activity.getIntent());
    }

}
