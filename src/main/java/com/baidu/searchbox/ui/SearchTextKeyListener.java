package com.baidu.searchbox.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back in the query text goes to the back listener while the box is used for typing (search start
 * disabled); the key is used only when the listener handles it.
 */
class SearchTextKeyListener implements View.OnKeyListener {

    final SimpleFloatSearchBoxLayout layout;

    SearchTextKeyListener(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && !layout.enableStartSearch && layout.backListener != null) {
            return layout.backListener.handleBack();
        }
        return false;
    }
}
