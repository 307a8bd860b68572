package com.baidu.searchbox.frame;

import rx.functions.Action1;

/**
 * Runs off the main thread after a local suggestion was opened: sends the query statistics and
 * the timing of the search page.
 */
class SearchFrameRefreshSubscriber2 implements Action1<String> {
    final SearchFrame searchFrame;

    SearchFrameRefreshSubscriber2(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void call(String ignored) {
        searchFrame.sendQueryStats();
        searchFrame.reportTiming();
    }
}
