/*
 * Update listener that moves the bottom bar by applying the animator's current integer value as
 * its bottom margin on each frame.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class FirstPanelMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    final ComicReaderController reader;

    FirstPanelMarginAnimator(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, for example through ofInt; a Float value would
        // make this cast throw.
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        ((RelativeLayout.LayoutParams) this.reader.bottomBarLayout.getLayoutParams()).setMargins(0, 0, 0, value);
        this.reader.bottomBarLayout.requestLayout();
    }
}
