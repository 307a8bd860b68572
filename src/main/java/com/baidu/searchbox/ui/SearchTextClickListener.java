package com.baidu.searchbox.ui;

import android.view.View;

/** A click on the query text starts the search, unless search start is disabled. */
class SearchTextClickListener implements View.OnClickListener {

    final SimpleFloatSearchBoxLayout layout;

    SearchTextClickListener(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.enableStartSearch) {
            layout.startSearch();
        }
    }
}
