/*
 * Runs once to make the held item view's favorite container clickable again; a null container
 * leaves nothing to do.
 */
package com.baidu.searchbox.video.favorite;

/**
 * Makes the favorite container clickable again.
 */
class EnableClickRunnable implements Runnable {

    final VideoFavoriteItemView itemView;

    EnableClickRunnable(VideoFavoriteItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void run() {
        if (itemView.favoriteContainer != null) {
            itemView.favoriteContainer.setClickable(true);
        }
    }
}
