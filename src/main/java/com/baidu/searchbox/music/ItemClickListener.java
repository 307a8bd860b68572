/*
 * Forwards a click on one playlist row to the adapter's item click listener, passing the row
 * position fixed at construction; nothing happens if that listener is null.
 */
package com.baidu.searchbox.music;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MusicActivity.PlaylistAdapter owner;
    final int position;

    ItemClickListener(MusicActivity.PlaylistAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(v, position);
        }
    }
}
