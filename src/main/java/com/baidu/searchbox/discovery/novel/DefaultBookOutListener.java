package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the default book once it has slid out, leaving its place to the search button.
 */
class DefaultBookOutListener implements Animation.AnimationListener {
    final NovelExploreActivity activity;

    DefaultBookOutListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.defaultBookView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
