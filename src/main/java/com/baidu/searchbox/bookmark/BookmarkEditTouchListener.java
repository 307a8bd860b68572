/*
 * Touch listener that, while the label field holds focus, replays a focus-gained callback on the
 * label edit row.
 */
package com.baidu.searchbox.bookmark;

import android.view.MotionEvent;
import android.view.View;

class BookmarkEditTouchListener implements View.OnTouchListener {

    final BookmarkEditActivity activity;

    BookmarkEditTouchListener(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.labelEdit.getEditText().hasFocus()) {
            activity.labelEdit.onFocusChange(activity.labelEdit, true);
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
