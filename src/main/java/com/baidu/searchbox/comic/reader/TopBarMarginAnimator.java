/*
 * Update listener that moves the top bar by setting the animator's current integer value as its
 * top margin on each frame.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class TopBarMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    final ComicReaderController reader;

    TopBarMarginAnimator(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator has to produce Integer values, such as one built with ofInt; a Float value
        // would make this cast throw.
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        ((RelativeLayout.LayoutParams) this.reader.topBarLayout.getLayoutParams()).setMargins(0, value, 0, 0);
        this.reader.topBarLayout.requestLayout();
    }
}
