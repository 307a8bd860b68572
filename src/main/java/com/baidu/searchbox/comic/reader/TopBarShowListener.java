/*
 * Animator listener for showing the top bar: it sets the bar visible (0) at both start and end, so
 * it remains shown after the animation.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TopBarShowListener extends AnimatorListenerAdapter {
    final ComicReaderController reader;

    TopBarShowListener(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.reader.topBarLayout.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.reader.topBarLayout.setVisibility(0);
    }
}
