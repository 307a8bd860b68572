/*
 * Bridges an Rx callback to the page: each emitted value is cast to a private-mode result and
 * passed to the page's privacy-state handler.
 */
package com.baidu.searchbox.frame.widget;

import com.baidu.searchbox.database.HistoryConfig;

import rx.functions.Action1;

class HistoryLoadAction implements Action1 {
    final HistoryPageView historyPage;
    @Override
    public void call(Object result) {
        // Action1 is used raw, so an emitted value of any other type fails here with a
        // ClassCastException.
        loadHistory((HistoryConfig.PrivateModeResult) result);
    }

    HistoryLoadAction(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    public void loadHistory(HistoryConfig.PrivateModeResult result) {
        historyPage.onPrivacyStateChanged(result);
    }
}
