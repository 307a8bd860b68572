/*
 * Click handler that asks the home activity's shelf fragment to show its delete dialog, and does
 * nothing when no fragment is set.
 */
package com.baidu.searchbox.comic;

import android.view.View;

class ShelfClearClickListener implements View.OnClickListener {

    final ComicHomeActivity activity;

    ShelfClearClickListener(ComicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shelfFragment != null) {
            activity.shelfFragment.showDeleteDialog();
        }
    }

}
