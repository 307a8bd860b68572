package com.baidu.searchbox.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the non-editable query text starts the search: a shown voice suggestion becomes the
 * query first. Touches are left alone while search start is disabled.
 */
class SearchTextTouchListener implements View.OnTouchListener {

    final SimpleFloatSearchBoxLayout layout;

    SearchTextTouchListener(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && layout.enableStartSearch) {
            if (layout.voiceSuggestionView.getVisibility() == View.VISIBLE
                    && layout.voiceSuggestions != null && layout.voiceSuggestions.length > 0) {
                layout.searchBoxState.setQuery(layout.voiceSuggestions[0]);
                layout.hideVoiceSuggestions();
            }
            layout.startSearch();
            layout.reportSearchClick();
            return true;
        }
        return false;
    }
}
