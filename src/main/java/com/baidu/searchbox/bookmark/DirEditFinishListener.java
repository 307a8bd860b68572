/*
 * Click handler that closes the directory edit screen by calling finish on its activity.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

class DirEditFinishListener implements View.OnClickListener {

    final BookmarkDirEditActivity activity;

    DirEditFinishListener(BookmarkDirEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
