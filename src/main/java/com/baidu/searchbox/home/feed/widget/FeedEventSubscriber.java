/*
 * Rx action that casts each emitted event to an EmptyHolder and passes it to the feed view's
 * onFeedAction; any other event type throws ClassCastException.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.feed.holder.EmptyHolder;

import rx.functions.Action1;

class FeedEventSubscriber implements Action1 {

    final HomeFeedView feedView;

    FeedEventSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object event) {
        this.handleFeedEvent((EmptyHolder)event);
    }

    public void handleFeedEvent(EmptyHolder holder) {
        this.feedView.onFeedAction(holder);
    }

}
