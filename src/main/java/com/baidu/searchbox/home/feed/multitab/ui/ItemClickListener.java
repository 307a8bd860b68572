/*
 * Turns a tap on a tab cell into a move between sections: an added, movable tab goes back to the
 * candidates through its holder, and a candidate tab is appended to the added tabs through the
 * adapter. Both paths set hasMoved first, so hasItemMoved reports the change; fixed tabs and taps
 * on unbound holders do nothing.
 */
package com.baidu.searchbox.home.feed.multitab.ui;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MultiTabAdapter.ItemViewHolder itemHolder;
    final MultiTabAdapter adapter;

    ItemClickListener(MultiTabAdapter.ItemViewHolder holder, MultiTabAdapter adapter) {
        this.itemHolder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = itemHolder.getAdapterPosition();
        if (pos >= 0) {
            if (itemHolder.viewType == MultiTabAdapter.TYPE_ADDED_ITEM) {
                adapter.hasMoved = true;
                itemHolder.moveToCandidates(pos);
            } else if (itemHolder.viewType == MultiTabAdapter.TYPE_CAN_ADD_ITEM) {
                adapter.hasMoved = true;
                adapter.addTab(pos);
            }
        }
    }
}
