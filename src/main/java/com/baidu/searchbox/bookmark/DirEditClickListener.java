/*
 * Click handler that confirms the directory name by calling the activity's confirmName.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

class DirEditClickListener implements View.OnClickListener {

    final BookmarkDirEditActivity activity;

    DirEditClickListener(BookmarkDirEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmName();
    }
}
