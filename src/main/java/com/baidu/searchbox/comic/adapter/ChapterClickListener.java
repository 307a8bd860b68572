/*
 * Forwards a tap on a chapter tile to the adapter's listener, passing the tile's root layout and
 * the position captured at bind time.
 */
package com.baidu.searchbox.comic.adapter;

import android.view.View;

class ChapterClickListener implements View.OnClickListener {

    final ChapterMenuAdapter adapter;
    final ChapterMenuAdapter.ChapterViewHolder holder;
    final int position;

    ChapterClickListener(ChapterMenuAdapter adapter, ChapterMenuAdapter.ChapterViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets taps.
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(holder.rootLayout, position);
        }
    }
}
