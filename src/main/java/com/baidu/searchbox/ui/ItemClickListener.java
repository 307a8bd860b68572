package com.baidu.searchbox.ui;

import android.view.View;

/**
 * A tap on the shown voice suggestion takes it as the query and starts the search.
 */
class ItemClickListener implements View.OnClickListener {

    final SimpleFloatSearchBoxLayout layout;

    ItemClickListener(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.voiceSuggestions != null && layout.voiceSuggestions.length > 0) {
            layout.searchBoxState.setQuery(layout.voiceSuggestions[0]);
        }
        layout.hideVoiceSuggestions();
        if (layout.enableStartSearch) {
            layout.startSearch();
        }
    }
}
