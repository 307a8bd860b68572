/*
 * RxJava callback that casts each emitted value to StateHolder and hands it to
 * HomeFeedView.onRefreshResult; a value of any other type throws ClassCastException in call.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.feed.holder.StateHolder;

import rx.functions.Action1;

class RefreshResultSubscriber implements Action1 {

    final HomeFeedView feedView;

    RefreshResultSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object o) {
        onRefreshResult((StateHolder) o);
    }

    public void onRefreshResult(StateHolder stateHolder){
        feedView.onRefreshResult(stateHolder);
    }

}
