package com.baidu.searchbox.discovery.novel;

import android.view.animation.Animation;

/**
 * Counts down the category texts that slide out after a clear. When the last one has finished,
 * category taps are allowed again and the grid is redrawn without the cleared texts.
 */
class SubHideAnimationListener implements Animation.AnimationListener {
    final NovelExploreActivity activity;

    SubHideAnimationListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.clearedTagCount--;
        if (activity.clearedTagCount <= 0) {
            activity.tagHideAnimating = false;
            activity.categoryAdapter.notifyDataSetChanged();
        }
    }
}
