/*
 * Animator listener for hiding the turn-mode layout: the layout is shown (0) as the animation
 * starts and set to gone (8) when it ends.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ThirdPanelHideListener extends AnimatorListenerAdapter {
    final ComicReaderController reader;

    ThirdPanelHideListener(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.reader.turnModeLayout.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.reader.turnModeLayout.setVisibility(8);
    }
}
