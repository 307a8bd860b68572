/*
 * Animator listener for showing the bottom bar: it sets the bar visible (0) at both start and end,
 * so the bar stays shown after the animation finishes.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FirstPanelShowListener extends AnimatorListenerAdapter {
    final ComicReaderController reader;

    FirstPanelShowListener(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.reader.bottomBarLayout.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.reader.bottomBarLayout.setVisibility(0);
    }
}
