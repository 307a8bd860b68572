/*
 * Handles taps on cards in a ScrollCardView: a tap either counts as a click on the whole owner
 * card or is posted on RxBus with the card's position.
 */
package com.baidu.searchbox.feed.template;

import android.view.View;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.feed.holder.ViewHolder;
import com.baidu.searchbox.feed.template.playback.ItemViewBinder;

class ScrollItemClickListener implements ItemViewBinder {

    final ScrollCardView owner;

    ScrollItemClickListener(ScrollCardView view) {
        this.owner = view;
    }

    @Override
    public void bindView(int position, View view) {
        // When the divider flag is set, a card tap is treated as a click on the whole owner view.
        // Otherwise a holder of type 5 carries the position, model and tabId.
        if (owner.feedDelegate.mIsDividerShown) {
            owner.onClick(owner);
        } else {
            ViewHolder holder = new ViewHolder(5);
            holder.type = 5;
            holder.position = position;
            holder.object = owner.feedDelegate.mFeedModel;
            holder.label = owner.feedDelegate.mFeedModel.tabId;
            RxBus.release(holder);
        }
    }
}
