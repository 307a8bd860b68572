package com.baidu.searchbox.frame.widget;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.Suggestion;

import java.util.List;

import rx.Subscriber;

/**
 * Errors are only logged in debug builds, and the shown lists stay as they are.
 */
class HistorySyncSubscriber extends Subscriber<List<List<Suggestion>>> {
    final HistoryPageView historyPage;

    HistorySyncSubscriber(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onNext(List<List<Suggestion>> data) {
        onSyncResult(data);
    }

    @Override
    public void onCompleted() {
        // do nothing
    }

    @Override
    public void onError(Throwable e) {
        if (HistoryPageView.DEBUG) {
            Log.w("HistoryPageView", "get his sync suggestion error: " + e.getMessage(), e);
        }
    }

    /**
     * Needs at least two lists, passed in order as the two suggestion lists. Fewer lists, or a
     * null result, throw.
     */
    public void onSyncResult(final List<List<Suggestion>> result) {
        historyPage.updateSuggestionLists(result.get(0), result.get(1));
    }
}
