package com.baidu.searchbox.comic.adapter;

import android.view.View;

/**
 * Reports a long-pressed shelf item by list index, with the header row subtracted.
 */
class ShelfLongClickListener implements View.OnLongClickListener {

    final ShelfAdapter adapter;
    final ShelfAdapter.ShelfViewHolder holder;
    final int position;

    ShelfLongClickListener(ShelfAdapter adapter, ShelfAdapter.ShelfViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.itemListener.onItemLongClick(holder.rootLayout, adapter.headerView == null ? position : position - 1);
        // Returning true consumes the long press, so releasing the touch does not fire
        // the click listener.
        return true;
    }
}
