package com.baidu.searchbox.frame;

import android.view.View;

/**
 * A tap on the frame's root outside the search box (only clickable in fast search mode) closes
 * the frame.
 */
class CloseSearchClickListener implements View.OnClickListener {
    final SearchFrame searchFrame;

    CloseSearchClickListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onClick(View v) {
        searchFrame.hideInputMethod();
        searchFrame.dismissImeBanner();
        searchFrame.finish();
    }
}
