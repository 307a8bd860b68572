/*
 * Animator listener for hiding the top bar: the bar is made visible (0) as the animation starts,
 * then set to gone (8) when it ends.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TopBarHideListener extends AnimatorListenerAdapter {
    final ComicReaderController reader;

    TopBarHideListener(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.reader.topBarLayout.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.reader.topBarLayout.setVisibility(8);
    }
}
