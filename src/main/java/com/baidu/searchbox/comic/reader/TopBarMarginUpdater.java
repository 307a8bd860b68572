/*
 * Update listener that writes the animator's current integer value into the top bar's top margin
 * on every frame.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class TopBarMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ComicReaderController reader;

    TopBarMarginUpdater(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        ((RelativeLayout.LayoutParams) this.reader.topBarLayout.getLayoutParams()).setMargins(0, value, 0, 0);
        // The margin is changed on the existing LayoutParams, which does not start a layout pass,
        // so requestLayout makes the change show.
        this.reader.topBarLayout.requestLayout();
    }
}
