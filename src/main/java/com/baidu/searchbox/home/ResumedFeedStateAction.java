package com.baidu.searchbox.home;

import com.baidu.searchbox.feed.holder.SimpleStateHolder;

import rx.functions.Action1;

/**
 * Subscribed again on each resume, so the tool bar picks up the feed state that was posted while
 * the home view was paused.
 */
class ResumedFeedStateAction implements Action1<SimpleStateHolder> {
    final HomeFeedToolView toolView;

    ResumedFeedStateAction(HomeFeedToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void call(SimpleStateHolder holder) {
        toolView.onFeedStateEvent(holder);
    }
}
