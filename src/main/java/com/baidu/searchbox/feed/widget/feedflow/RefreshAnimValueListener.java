/*
 * Feeds each frame's animated value into the RefreshingAnimView's rotate progress; the animator
 * must yield Float values, or the cast throws ClassCastException.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.animation.ValueAnimator;

/* package */ class RefreshAnimValueListener implements ValueAnimator.AnimatorUpdateListener {
    final RefreshingAnimView animView;

    RefreshAnimValueListener(RefreshingAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float currentValue = (Float) animation.getAnimatedValue();
        animView.setRotateProgress(currentValue);
    }
}
