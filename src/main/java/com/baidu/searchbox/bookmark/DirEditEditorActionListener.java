/*
 * Editor-action handler for the directory name field that confirms the name when a keyboard action
 * fires.
 */
package com.baidu.searchbox.bookmark;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DirEditEditorActionListener implements TextView.OnEditorActionListener {

    final BookmarkDirEditActivity activity;

    DirEditEditorActionListener(BookmarkDirEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL with an up event is the second half of an Enter press; ignoring it keeps
        // confirmName from running twice.
        if (actionId == EditorInfo.IME_NULL && event != null
                && event.getAction() == KeyEvent.ACTION_UP) {
            // do nothing
        } else {
            activity.confirmName();
        }
        // Returns true on every path, consuming the action.
        return true;
    }
}
