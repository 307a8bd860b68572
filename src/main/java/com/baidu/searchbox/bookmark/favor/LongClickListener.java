/*
 * Passes a long press on a bookmark row, with its captured model and the pressed view, to the
 * adapter's callback when one is set.
 */
package com.baidu.searchbox.bookmark.favor;

import android.view.View;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;

class LongClickListener implements View.OnLongClickListener {
    final BookmarkAdapter adapter;
    final FavorModel model;

    LongClickListener(BookmarkAdapter adapter, FavorModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemActionListener != null) {
            adapter.itemActionListener.onItemLongClick(model, v);
        }
        // Returns true even without a callback, so the long press is consumed and no click follows
        // it.
        return true;
    }
}
