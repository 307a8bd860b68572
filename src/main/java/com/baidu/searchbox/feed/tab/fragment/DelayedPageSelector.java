/*
 * Runs when the 100 ms timer from ChannelFragment.onEvent fires; it ignores the tick value and
 * passes FeedRuntime.getFontSizeLevel() to onPageSelected.
 */
package com.baidu.searchbox.feed.tab.fragment;

import com.baidu.searchbox.feed.FeedRuntime;

import rx.functions.Action1;

class DelayedPageSelector implements Action1<Long> {
    final ChannelFragment fragment;
    DelayedPageSelector(ChannelFragment fragment) {
        this.fragment = fragment;
    }
    public void select(Long aLong) {
        fragment.onPageSelected(FeedRuntime.getFontSizeLevel());
    }

    @Override
    public void call(Long aLong) {
        select(aLong);
    }
}
