/*
 * Moves a LongPullToRefreshView's content on each animation frame, turning the animated float into
 * a pixel delta measured against the view's targetTop.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.animation.ValueAnimator;
import android.util.Log;

import com.baidu.searchbox.feed.FeedRuntime;

/* package */ class PullRefreshUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LongPullToRefreshView refreshView;
    final float startOffset;
    final float offsetScale;
    PullRefreshUpdateListener(LongPullToRefreshView refreshView, float
            startOffset, float offsetScale) {
        this.refreshView = refreshView;
        this.startOffset = startOffset;
        this.offsetScale = offsetScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float curr = (Float) animation.getAnimatedValue();
        // Example: startOffset 300, animated value 0.5, offsetScale 200 and targetTop 100 give 300
        // - 100 - 100 = 100; the int cast truncates toward zero.
        final int newDelta = (int) (startOffset - curr * offsetScale - refreshView.targetTop);
        if (FeedRuntime.GLOBAL_DEBUG) {
            Log.d("LoadingView", "delta = " + newDelta);
        }
        refreshView.moveContent(newDelta);
    }
}
