/*
 * Animator listener for hiding the chapter panel: the panel is made visible (0) while the
 * animation starts, then set to gone (8) once it ends.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SecondPanelHideListener extends AnimatorListenerAdapter {
    final ComicReaderController reader;

    SecondPanelHideListener(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.reader.chapterPanelLayout.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.reader.chapterPanelLayout.setVisibility(8);
    }
}
