/*
 * Fades a LoadCircleView while its animation runs: each frame stores the animated value as
 * progressOffset, sets the alpha of both paints from it and redraws.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadCircleView loadView;

    AlphaUpdateListener(LoadCircleView view) {
        loadView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        loadView.progressOffset = (float) animation.getAnimatedValue();
        loadView.forwardPaint.setAlpha((int) (loadView.progressOffset * 255));
        // Example: progressOffset 0.5 and arcFraction 0.4 give a forward alpha of 127 and a
        // backward alpha of 51.
        loadView.backwardPaint.setAlpha((int) (loadView.arcFraction * 255 * loadView.progressOffset));
        loadView.invalidate();
    }
}
