/*
 * Sends every tap on its view to the activity's handleTitleBarClick.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

class TitleBarClickListener implements View.OnClickListener {
    final BookmarkHistoryActivity activity;

    TitleBarClickListener(BookmarkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleTitleBarClick();
    }
}
