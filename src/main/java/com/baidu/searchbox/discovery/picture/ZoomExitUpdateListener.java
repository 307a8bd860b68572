/*
 * Per-frame update of the exit zoom. The formulas match the entry listener, but the animator runs
 * from 1 to 0, so the photo shrinks back to its thumbnail layout while the black background fades
 * out.
 */
package com.baidu.searchbox.discovery.picture;

import android.animation.ValueAnimator;

class ZoomExitUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PictureBrowseFragment fragment;

    ZoomExitUpdateListener(PictureBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // At 1 the photo has full photoScale and photoTranslation over an opaque background; at 0
        // it has scale 1, no translation and background alpha 0.
        float value = (float) animation.getAnimatedValue();
        fragment.rootView.getBackground().setAlpha((int) (255 * value));
        fragment.photoView.setAlpha(1f);
        fragment.photoView.setScaleX(1 + ((fragment.photoScale[0] - 1) * value));
        fragment.photoView.setScaleY(1 + ((fragment.photoScale[1] - 1) * value));
        fragment.photoView.setTranslationX(fragment.photoTranslation[0] * value);
        fragment.photoView.setTranslationY(fragment.photoTranslation[1] * value);
        fragment.rootView.invalidate();
    }
}
