/*
 * RxJava callback that casts each emitted value to IdHolder and forwards it to
 * HomeFeedView.onIdEventReceived; a value of any other type throws ClassCastException.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.feed.holder.IdHolder;

import rx.functions.Action1;

class IdHolderSubscriber implements Action1 {

    final HomeFeedView feedView;

    IdHolderSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object o) {
        onIdEvent((IdHolder) o);
    }

    public void onIdEvent(IdHolder idHolder){
        feedView.onIdEventReceived(idHolder);
    }

}
