/*
 * Animation listener for hiding the detail activity's tab panel. The panel becomes GONE once the
 * animation ends.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.view.animation.Animation;

class HidePanelAnimationListener implements Animation.AnimationListener {
    final DiscoveryNovelDetailActivity activity;

    HidePanelAnimationListener(DiscoveryNovelDetailActivity that) {
        this.activity = that;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the finished animation detaches it from the panel, so a later show animation
        // can start cleanly.
        activity.pagerTabHost.setVisibility(View.GONE);
        activity.pagerTabHost.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The loaded flag is cleared when hiding begins, not when it ends.
        activity.novelInfoLoaded = false;
    }
}
