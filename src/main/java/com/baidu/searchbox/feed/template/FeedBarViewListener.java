/*
 * Applies a favor change to the handler's feed bar, then plays a scale animation on its favor icon
 * with a value of 200 and a pivot at half the icon size on both axes, the icon's center.
 */
package com.baidu.searchbox.feed.template;

class FeedBarViewListener implements FeedBarView.FavorListener {
    final FeedBarView.GestureHandler barViewHolder;

    FeedBarViewListener(FeedBarView.GestureHandler barViewHolder) {
        this.barViewHolder = barViewHolder;
    }

    @Override
    public void onFavorChanged(boolean favorNew) {
        this.barViewHolder.feedBar.setFavor(favorNew);
        this.barViewHolder.feedBar.playScaleAnimation(this.barViewHolder.feedBar.favorIcon, 200, this.barViewHolder.feedBar.iconSize / 2, this.barViewHolder.feedBar.iconSize / 2);
    }
}
