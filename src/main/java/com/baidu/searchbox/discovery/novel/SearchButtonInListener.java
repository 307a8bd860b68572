package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the search button and its text as they zoom in, and lets it be clicked only once it is fully in.
 */
class SearchButtonInListener implements Animation.AnimationListener {
    final NovelExploreActivity activity;

    SearchButtonInListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.searchButton.setVisibility(View.VISIBLE);
        activity.searchButton.setClickable(false);
        activity.searchButtonText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.searchButton.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
