/*
 * Receives RxBus EmptyMarker events and binds the owning FeedTabController to the feed context's
 * flow controller on each one. The event's contents are never read.
 */
package com.baidu.searchbox.feed.tab;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.holder.EmptyMarker;

import rx.functions.Action1;

class FeedEventSubscriber implements Action1 {
    final FeedTabController owner;

    FeedEventSubscriber(FeedTabController feedTabController) {
        owner = feedTabController;
    }

    @Override
    public void call(Object obj) {
        onFeedEvent((EmptyMarker) obj);
    }

    public void onFeedEvent(EmptyMarker message) {
        FeedRuntime.getFeedContext().getFlowController().bindController(owner);
    }
}
