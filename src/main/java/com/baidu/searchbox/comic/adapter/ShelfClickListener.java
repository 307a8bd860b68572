/*
 * Forwards a tap on a shelf tile to the adapter's listener, turning the bound adapter position
 * into a comics index by subtracting one when a header is present; for example, position 3 becomes
 * 2.
 */
package com.baidu.searchbox.comic.adapter;

import android.view.View;

class ShelfClickListener implements View.OnClickListener {

    final ShelfAdapter adapter;
    final ShelfAdapter.ShelfViewHolder holder;
    final int position;

    ShelfClickListener(ShelfAdapter adapter, ShelfAdapter.ShelfViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemListener.onItemClick(holder.rootLayout, adapter.headerView == null ? position : position - 1);
    }
}
