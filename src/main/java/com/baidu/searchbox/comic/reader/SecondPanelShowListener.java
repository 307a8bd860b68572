/*
 * Animator listener for showing the chapter panel: it sets the panel visible (0) at both start and
 * end, so the panel stays shown when the animation is over.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SecondPanelShowListener extends AnimatorListenerAdapter {
    final ComicReaderController reader;

    SecondPanelShowListener(ComicReaderController reader) {
        this.reader = reader;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.reader.chapterPanelLayout.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.reader.chapterPanelLayout.setVisibility(0);
    }
}
