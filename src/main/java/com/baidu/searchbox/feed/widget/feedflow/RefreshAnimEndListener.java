/*
 * When the animation it listens to ends, starts the RefreshingAnimView's radar animation with the
 * argument 700, so one animation leads into the next.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/* package */ class RefreshAnimEndListener extends AnimatorListenerAdapter {
    final RefreshingAnimView animView;

    RefreshAnimEndListener(RefreshingAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.animView.startRadarAnimation(700);
    }


    /**
     * Start and repeat only defer to AnimatorListenerAdapter, whose own methods are empty.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
    }
}
