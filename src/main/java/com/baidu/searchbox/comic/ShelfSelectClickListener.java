/*
 * Select-all toggle for shelf edit mode: the icon's selected state decides whether every shelf
 * entry is selected or cleared, the icon's state is flipped, and the count the fragment returns
 * updates the delete count. Nothing happens when no shelf fragment is set.
 */
package com.baidu.searchbox.comic;

import android.view.View;

class ShelfSelectClickListener implements View.OnClickListener {

    final ComicHomeActivity activity;

    ShelfSelectClickListener(ComicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shelfFragment != null) {
            if (activity.selectAllIcon.isSelected()) {
                int count = activity.shelfFragment.selectAll(false);
                activity.selectAllIcon.setSelected(false);
                activity.updateDeleteCount(count);
            } else {
                int count = activity.shelfFragment.selectAll(true);
                activity.selectAllIcon.setSelected(true);
                activity.updateDeleteCount(count);
            }
        }
    }

}
