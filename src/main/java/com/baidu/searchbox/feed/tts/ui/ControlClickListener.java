/*
 * Click listener that forwards every click to the view's toggleSettings, whatever view was
 * clicked.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.view.View;

class ControlClickListener implements android.view.View.OnClickListener {
    final FeedTtsView view;

    ControlClickListener(FeedTtsView feedTtsView) {
        this.view = feedTtsView;
    }

    @Override
    public void onClick(View view) {
        this.view.toggleSettings();
    }
}
