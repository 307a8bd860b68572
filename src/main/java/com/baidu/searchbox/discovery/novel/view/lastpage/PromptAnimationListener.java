/*
 * Shows the manager's addOneView while its animation runs, then hides the view when the animation
 * ends and removes the animation from it. Repeats need no handling.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.view.View;
import android.view.animation.Animation;

class PromptAnimationListener implements Animation.AnimationListener {
    final PromptUpdateManager manager;

    PromptAnimationListener(PromptUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        manager.addOneView.setVisibility(View.GONE);
        manager.addOneView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        manager.addOneView.setVisibility(View.VISIBLE);
    }
}
