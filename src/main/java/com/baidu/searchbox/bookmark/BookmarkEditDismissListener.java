/*
 * Click handler that closes the bookmark edit screen's dialog with id 0 by passing that id to the
 * activity's dismissDialog.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

class BookmarkEditDismissListener implements View.OnClickListener {

    final BookmarkEditActivity activity;

    BookmarkEditDismissListener(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(0);
    }
}
