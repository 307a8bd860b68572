/*
 * Update listener that moves the turn-mode layout by using the animator's current integer value as
 * its bottom margin on each frame.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ThirdPanelMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    final ComicReaderController reader;

    ThirdPanelMarginAnimator(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator has to produce Integer values, for example through ofInt; a Float value
        // would make this cast throw.
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        ((RelativeLayout.LayoutParams) this.reader.turnModeLayout.getLayoutParams()).setMargins(0, 0, 0, value);
        this.reader.turnModeLayout.requestLayout();
    }
}
