/*
 * Counts repeats of the rotation animation in the view's rotateCount and tells the view's loading
 * listener that the animation finished once enough rounds have passed.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/* package */ class RefreshAnimRepeatListener extends AnimatorListenerAdapter {

    final RefreshingAnimView animView;

    RefreshAnimRepeatListener(RefreshingAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        animView.rotateCount++;
        // Example: with atLeastRotateRounds 2, the first and second repeats only count; the third
        // and each later repeat call onAnimationFinished(true), and a null listener skips the
        // call.
        if (animView.rotateCount > animView.atLeastRotateRounds && animView.loadingListener != null) {
            animView.loadingListener.onAnimationFinished(true);
        }
    }
}
