package com.baidu.searchbox.ui;

import android.view.View;

/** A tap on the shown voice suggestion opens the dropdown of all voice suggestions. */
class ItemClickListener implements View.OnClickListener {

    final SimpleFloatSearchBoxLayout layout;

    ItemClickListener(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        new VoiceSuggestionsPopup(layout).show();
    }
}
