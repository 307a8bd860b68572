/*
 * Item binder for the horizontal carousel that turns an item's position into either a click on the
 * whole card or an event on RxBus.
 */
package com.baidu.searchbox.feed.template;

import android.view.View;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.feed.holder.ViewHolder;
import com.baidu.searchbox.feed.template.playback.ItemViewBinder;

class HScrollItemClickListener implements ItemViewBinder {
    final HScrollNewsTemplateView owner;

    HScrollItemClickListener(HScrollNewsTemplateView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(int position, View view) {
        // When the delegate's divider flag is set, the position is not used and the owning card
        // handles the action as its own click.
        if (owner.feedDelegate.mIsDividerShown) {
            owner.onClick(owner);
        } else {
            // The holder carries type 1, the item's position, the card's feed model and its tab id
            // as label.
            ViewHolder viewHolder = new ViewHolder(1);
            viewHolder.type = 1;
            viewHolder.position = position;
            viewHolder.object = owner.feedDelegate.mFeedModel;
            viewHolder.label = owner.feedDelegate.mFeedModel.tabId;
            RxBus.release(viewHolder);
        }
    }
}
