/*
 * Rx action that casts each emitted event to a ListItemHolder and passes it to the feed view's
 * onUpdateTabMessage; any other event type throws ClassCastException.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.feed.holder.ListItemHolder;

import rx.functions.Action1;

class FeedGroupSubscriber implements Action1 {

    final HomeFeedView feedView;

    FeedGroupSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object event) {
        this.handleGroupEvent((ListItemHolder)event);
    }

    public void handleGroupEvent(ListItemHolder holder) {
        this.feedView.onUpdateTabMessage(holder);
    }

}
