/*
 * Runnable that shows the string resource given at construction as a single toast, so the message
 * can be posted to run later.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.searchbox.util.Utility;

class BookmarkEditToastTask implements Runnable {

    final BookmarkEditActivity activity;

    final int textResId;

    BookmarkEditToastTask(BookmarkEditActivity activity, int textResId) {
        this.activity = activity;
        this.textResId = textResId;
    }

    @Override
    public void run() {
        Utility.showSingleToast(activity, activity.getString(textResId));
    }
}
