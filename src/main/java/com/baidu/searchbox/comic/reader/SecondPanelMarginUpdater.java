/*
 * Update listener that applies the animator's current integer value as the chapter panel's bottom
 * margin every frame.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class SecondPanelMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ComicReaderController reader;

    SecondPanelMarginUpdater(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        ((RelativeLayout.LayoutParams) this.reader.chapterPanelLayout.getLayoutParams()).setMargins(0, 0, 0, value);
        // The margin is changed on the existing LayoutParams in place, so requestLayout is what
        // makes the panel lay out again at the new position.
        this.reader.chapterPanelLayout.requestLayout();
    }
}
