/*
 * RxJava Action1 that casts each received object to TextHolder and hands it to the page's
 * onLoadMoreRequest. An object of any other non-null type throws ClassCastException.
 */
package com.baidu.searchbox.feed.tab.pageview;

import com.baidu.searchbox.feed.holder.TextHolder;

import rx.functions.Action1;

class FeedEventAction implements Action1 {
    final FeedPageView tab;

    FeedEventAction(FeedPageView tab) {
        this.tab = tab;
    }

    @Override
    public void call(Object tag) {
        onEvent((TextHolder) tag);
    }

    public void onEvent(TextHolder holder) {
        tab.onLoadMoreRequest(holder);
    }
}
