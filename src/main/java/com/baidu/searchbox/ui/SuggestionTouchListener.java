/*
 * Touch listener that consumes every touch event by returning true, so the view's own touch
 * handling never runs.
 */
package com.baidu.searchbox.ui;

import android.view.MotionEvent;
import android.view.View;

class SuggestionTouchListener implements View.OnTouchListener {
    final SuggestionsAdapter adapter;

    SuggestionTouchListener(SuggestionsAdapter suggestionsAdapter) {
        this.adapter = suggestionsAdapter;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
