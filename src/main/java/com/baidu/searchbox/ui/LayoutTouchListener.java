/*
 * Starts a search on a finger-down over the search box layout when searching is enabled, and
 * consumes that event. If voice suggestions are visible, the first suggestion becomes the query,
 * then the suggestions are cleared and the box is refreshed before the search starts.
 */
package com.baidu.searchbox.ui;

import android.view.MotionEvent;
import android.view.View;

class LayoutTouchListener implements View.OnTouchListener {

    LayoutTouchListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN && layout.enableStartSearch) {
            if (layout.voiceSuggestionView.getVisibility() == View.VISIBLE) {
                if ((layout.voiceSuggestions != null && layout.voiceSuggestions.length > 0))
                    layout.stateInfo.setQuery(layout.voiceSuggestions[0]);
                layout.updateVoiceSuggestions(null);
                layout.refreshSearchBox();
            }
            layout.startSearch();
            return true;
        }
        return false;
    }

    final FloatSearchBoxLayout layout;
}
