/*
 * Click listener that passes every click to the held item view's toggleSelected, whichever view
 * was clicked.
 */
package com.baidu.searchbox.video.favorite;

import android.view.View;

class ItemViewClickListener implements View.OnClickListener {
    final VideoFavoriteItemView itemView;

    ItemViewClickListener(VideoFavoriteItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.toggleSelected();
    }
}
