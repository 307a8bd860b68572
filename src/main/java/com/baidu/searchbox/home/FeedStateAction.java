package com.baidu.searchbox.home;

import com.baidu.searchbox.feed.holder.SimpleStateHolder;

import rx.functions.Action1;

/**
 * Sticky RxBus subscriber that switches the tool bar between home and feed mode when the feed
 * state changes.
 */
class FeedStateAction implements Action1<SimpleStateHolder> {
    final HomeFeedToolView toolView;

    FeedStateAction(HomeFeedToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void call(SimpleStateHolder holder) {
        toolView.onFeedStateEvent(holder);
    }
}
