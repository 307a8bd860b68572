/*
 * RxJava callback that casts each emitted value to FeedContainer.ContainerChangedEvent and
 * forwards it to HomeFeedView.onContainerChangedEvent; any other emitted type fails the cast with
 * ClassCastException.
 */
package com.baidu.searchbox.home.feed.widget;

import rx.functions.Action1;

class ContainerEventSubscriber implements Action1 {

    final HomeFeedView feedView;

    ContainerEventSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object o) {
        onContainerEvent((FeedContainer.ContainerChangedEvent) o);
    }

    public void onContainerEvent(FeedContainer.ContainerChangedEvent containerEvent) {
        feedView.onContainerChangedEvent(containerEvent);
    }

}
