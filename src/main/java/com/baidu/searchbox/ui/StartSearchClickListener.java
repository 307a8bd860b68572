/*
 * Starts the layout's search on click only while its enableStartSearch flag is set; otherwise the
 * click is ignored.
 */
package com.baidu.searchbox.ui;

import android.view.View;

class StartSearchClickListener implements View.OnClickListener {

    StartSearchClickListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.enableStartSearch)
            layout.startSearch();
    }

    final FloatSearchBoxLayout layout;
}
