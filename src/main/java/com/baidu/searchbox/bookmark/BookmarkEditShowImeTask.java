/*
 * Runnable that opens the soft keyboard on the label row's EditText, passing the application
 * context rather than the activity.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.searchbox.util.Utility;

class BookmarkEditShowImeTask implements Runnable {

    final BookmarkEditActivity activity;

    BookmarkEditShowImeTask(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utility.showInputMethod(activity.getApplication(),
                activity.labelEdit.getEditText());
    }
}
