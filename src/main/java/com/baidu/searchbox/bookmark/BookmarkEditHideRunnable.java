/*
 * Runnable that hides the third child view of both the label and URL edit rows.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

class BookmarkEditHideRunnable implements Runnable {

    final BookmarkEditActivity activity;

    BookmarkEditHideRunnable(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE rather than GONE keeps the space the child takes, so neither row changes size.
        activity.labelEdit.getChildAt(2).setVisibility(View.INVISIBLE);
        activity.urlEdit.getChildAt(2).setVisibility(View.INVISIBLE);
    }
}
