package com.baidu.searchbox.frame.widget;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.Suggestion;

import java.util.List;

import rx.Subscriber;

/**
 * Gets the history loader's results: each load emits the history list and then the frequent
 * list, and the pair goes to the page together. Errors are only logged in debug builds, and the
 * shown lists stay as they are.
 */
class HistorySyncSubscriber extends Subscriber<List<Suggestion>> {
    final HistoryPageView historyPage;

    /** The history list of the current load, waiting for its frequent list. */
    private List<Suggestion> pendingHistory;

    private boolean hasPending;

    HistorySyncSubscriber(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onNext(List<Suggestion> data) {
        if (!hasPending) {
            pendingHistory = data;
            hasPending = true;
            return;
        }
        hasPending = false;
        onSyncResult(pendingHistory, data);
        pendingHistory = null;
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

    /** Shows the history and frequent lists of one load. */
    public void onSyncResult(List<Suggestion> history, List<Suggestion> frequent) {
        historyPage.updateSuggestionLists(history, frequent);
    }
}
