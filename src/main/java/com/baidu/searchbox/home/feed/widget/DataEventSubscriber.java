/*
 * RxJava callback that casts each emitted value to FlagHolder and passes it to
 * HomeFeedView.onLoadingStateChanged; emitting any other type makes call throw ClassCastException.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.feed.holder.FlagHolder;

import rx.functions.Action1;

class DataEventSubscriber implements Action1 {

    final HomeFeedView feedView;

    DataEventSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object flagHolder) {
        onDataEvent((FlagHolder) flagHolder);
    }

    public void onDataEvent(FlagHolder flagHolder) {
        feedView.onLoadingStateChanged(flagHolder);
    }

}
