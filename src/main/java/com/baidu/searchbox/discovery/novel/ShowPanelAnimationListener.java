/*
 * Animation listener for showing the detail activity's tab panel. The panel becomes visible as the
 * animation starts, and the directory tab is selected once it ends.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.view.animation.Animation;

class ShowPanelAnimationListener implements Animation.AnimationListener {
    final DiscoveryNovelDetailActivity activity;

    ShowPanelAnimationListener(DiscoveryNovelDetailActivity that) {
        this.activity = that;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.pagerTabHost.clearAnimation();
        // The tab index comes from the DIRECTORY constant's ordinal, so the Tabs enum order must
        // match the panel's tab order.
        int lastIndex = DiscoveryNovelDetailActivity.Tabs.DIRECTORY.ordinal();
        activity.pagerTabHost.selectTab(lastIndex);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Made visible at the start so the animation itself can be seen.
        activity.pagerTabHost.setVisibility(View.VISIBLE);
    }
}
