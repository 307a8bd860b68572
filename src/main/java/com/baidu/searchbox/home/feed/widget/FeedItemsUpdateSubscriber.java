/*
 * RxJava callback that casts each emitted value to FeedListStateHolder and forwards it to
 * HomeFeedView.onFeedItemsUpdate; a value of any other type throws ClassCastException in call.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.feed.holder.FeedListStateHolder;

import rx.functions.Action1;

class FeedItemsUpdateSubscriber implements Action1 {

    final HomeFeedView feedView;

    FeedItemsUpdateSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object o) {
        onFeedItemsUpdate((FeedListStateHolder) o);
    }

    public void onFeedItemsUpdate(FeedListStateHolder holder) {
        feedView.onFeedItemsUpdate(holder);
    }

}
