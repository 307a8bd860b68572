/*
 * RxJava callback that casts each emitted value to SourceHolder and hands it to
 * HomeFeedView.onFeedRefreshed; a value of any other type throws ClassCastException in call.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.feed.holder.SourceHolder;

import rx.functions.Action1;

class CardEventSubscriber implements Action1 {

    final HomeFeedView feedView;

    CardEventSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object o) {
        onCardEvent((SourceHolder) o);
    }

    public void onCardEvent(SourceHolder cardEvent) {
        feedView.onFeedRefreshed(cardEvent);
    }

}
