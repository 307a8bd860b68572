package com.baidu.searchbox.discovery.novel;

import android.view.animation.Animation;

/**
 * When the tag grid has scaled and faded out, the toolbar switches to tag selection at once.
 * hideAnimationPending is cleared 100 ms later, so taps stay blocked slightly past the animation.
 */
class TagSwitchController implements Animation.AnimationListener {
    final NovelExploreActivity activity;

    TagSwitchController(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.mHandler.post(new ShowTagSelectionRunnable(this));
        this.activity.mHandler.postDelayed(new ClearTagSwitchRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
