/*
 * Per-frame update of the entry zoom while the animated value runs from 0 to 1. It scales and
 * moves the photo from its thumbnail layout toward the screen centre and fades the black
 * background in.
 */
package com.baidu.searchbox.discovery.picture;

import android.animation.ValueAnimator;

class ZoomEnterUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PictureBrowseFragment fragment;

    ZoomEnterUpdateListener(PictureBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Interpolates linearly. At 0.5 with photoScale 3.0, the scale is 1 + 2 * 0.5 = 2.0, the
        // translation is half of photoTranslation, and the alpha is (int) 127.5 = 127.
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
