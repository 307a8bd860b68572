/*
 * Animator listener for showing the turn-mode layout: it sets the layout visible (0) at both start
 * and end, so it stays shown afterwards.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ThirdPanelShowListener extends AnimatorListenerAdapter {
    final ComicReaderController reader;

    ThirdPanelShowListener(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.reader.turnModeLayout.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.reader.turnModeLayout.setVisibility(0);
    }
}
