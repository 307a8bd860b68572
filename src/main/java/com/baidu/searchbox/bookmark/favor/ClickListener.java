/*
 * Passes a tap on a bookmark row to the adapter's callback, with the model captured when the row
 * was bound; a null callback at tap time means the tap is ignored.
 */
package com.baidu.searchbox.bookmark.favor;

import android.view.View;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;

class ClickListener implements View.OnClickListener {
    final BookmarkAdapter adapter;
    final FavorModel model;

    ClickListener(BookmarkAdapter adapter, FavorModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemActionListener != null) {
            adapter.itemActionListener.onItemClick(model);
        }
    }
}
