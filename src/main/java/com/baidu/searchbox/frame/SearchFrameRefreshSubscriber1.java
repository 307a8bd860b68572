package com.baidu.searchbox.frame;

import rx.functions.Action1;

/**
 * Runs off the main thread after a search was started from the box: sends the query statistics
 * and the timing of the search page.
 */
class SearchFrameRefreshSubscriber1 implements Action1<String> {
    final SearchFrame searchFrame;

    SearchFrameRefreshSubscriber1(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void call(String ignored) {
        searchFrame.sendQueryStats();
        searchFrame.reportTiming();
    }
}
