/*
 * Editor-action handler that submits the bookmark edit form when the keyboard's action or Enter
 * key fires.
 */
package com.baidu.searchbox.bookmark;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class BookmarkEditEditorListener implements TextView.OnEditorActionListener {

    final BookmarkEditActivity activity;

    BookmarkEditEditorListener(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A plain Enter arrives as IME_NULL once for key down and once for key up; skipping the up
        // event makes submit run only once per press.
        if (actionId == EditorInfo.IME_NULL && event != null
                && event.getAction() == KeyEvent.ACTION_UP) {
            // do nothing
        } else {
            activity.submit();
        }
        // Returns true on every path, so the action is always consumed.
        return true;
    }
}
