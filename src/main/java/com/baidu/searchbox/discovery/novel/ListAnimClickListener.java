/*
 * Starts the activity's hide animation on its pager tab host when any view is clicked, and does
 * nothing while the tab host is null.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class ListAnimClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    ListAnimClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pagerTabHost != null){
            activity.pagerTabHost.startAnimation(activity.hideAnimation);
        }
    }
}
