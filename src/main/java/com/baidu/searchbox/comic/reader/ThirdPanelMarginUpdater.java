/*
 * Update listener that writes the animator's current integer value into the turn-mode layout's
 * bottom margin every frame.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ThirdPanelMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ComicReaderController reader;

    ThirdPanelMarginUpdater(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        ((RelativeLayout.LayoutParams) this.reader.turnModeLayout.getLayoutParams()).setMargins(0, 0, 0, value);
        // Changing LayoutParams in place does not start a layout pass by itself, so requestLayout
        // is called to apply the new margin.
        this.reader.turnModeLayout.requestLayout();
    }
}
