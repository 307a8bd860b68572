/*
 * Animator listener for hiding the bottom bar: the bar is made visible (0) when the animation
 * starts so the motion can be seen, then gone (8) when it ends.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FirstPanelHideListener extends AnimatorListenerAdapter {
    final ComicReaderController reader;

    FirstPanelHideListener(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.reader.bottomBarLayout.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.reader.bottomBarLayout.setVisibility(8);
    }
}
