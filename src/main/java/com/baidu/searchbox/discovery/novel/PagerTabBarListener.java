/*
 * Tab bar close handler for the detail activity. It starts the hide animation on the tab panel.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

import com.baidu.searchbox.discovery.novel.pager.NovelPagerTabBar;

class PagerTabBarListener implements NovelPagerTabBar.CloseListener {
    final DiscoveryNovelDetailActivity activity;

    PagerTabBarListener(DiscoveryNovelDetailActivity that) {
        this.activity = that;
    }

    @Override
    public void onCloseClicked() {
        // Runs only while the panel exists and is visible, so a hidden panel does not replay the
        // hide animation.
        if (activity.pagerTabHost != null && activity.pagerTabHost.getVisibility() == View.VISIBLE) {
            activity.pagerTabHost.startAnimation(activity.hideAnimation);
        }
    }
}
