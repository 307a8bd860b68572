/*
 * Receives the single item that DisplayReporter.reportFeedDisplay emits on the io scheduler and
 * runs the display upload on that thread. It then sets the reporter's reportFinished flag back to
 * true on completion or on error, so the next report can start.
 */
package com.baidu.searchbox.feed.report;

import java.util.List;

import rx.Subscriber;

class DisplayReportSubscriber extends Subscriber {

    final DisplayReporter reporter;
    final List feedList;
    final int position;

    DisplayReportSubscriber(DisplayReporter reporter, List feedList, int position) {
        this.reporter = reporter;
        this.feedList = feedList;
        this.position = position;
    }

    @Override
    public void onNext(Object o) {
        reportDisplay((String) o);
    }

    public void reportDisplay(String action) {
        reporter.reportFeedDisplayAction(feedList, position,"display");
    }

    @Override
    public void onCompleted() {
        reporter.reportFinished = true;
    }

    @Override
    public void onError(Throwable throwable) {
        reporter.reportFinished = true;
    }
}
