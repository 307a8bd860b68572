/*
 * Update listener that sets the animator's current integer value as the bottom bar's bottom margin
 * on every frame.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class FirstPanelMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ComicReaderController reader;

    FirstPanelMarginUpdater(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        ((RelativeLayout.LayoutParams) this.reader.bottomBarLayout.getLayoutParams()).setMargins(0, 0, 0, value);
        // The LayoutParams are changed in place, which does not start a layout pass on its own, so
        // requestLayout is needed for the new margin to show.
        this.reader.bottomBarLayout.requestLayout();
    }
}
