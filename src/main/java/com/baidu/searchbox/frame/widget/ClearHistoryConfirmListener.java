/*
 * Carries out a confirmed history clear. It wipes stored history and recommendations, empties the
 * history shown on the page, logs two statistics events and then notifies SearchManager. Every
 * page access goes through the HistoryPageView held by the click listener that built this one.
 */
package com.baidu.searchbox.frame.widget;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.frame.data.HistoryRecommendManager;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.SuggestionsAdapter;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener clearClickListener;
    /**
     * Login state as read when the dialog was opened, not when the confirm button is pressed.
     */
    final boolean loggedIn;

    ClearHistoryConfirmListener(
            ClearHistoryClickListener clearHistoryClickListener, boolean login) {
        clearClickListener = clearHistoryClickListener;
        loggedIn = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clearClickListener.historyPage.historyControl.clearHistory();
        HistoryRecommendManager.getInstance(clearClickListener.historyPage.getContext()).clearRecommend();
        // Runs after the stored history and recommendations are cleared, and replaces the
        // adapter's history data with null while keeping the page's current query.
        clearClickListener.historyPage.suggestionsAdapter.updateData(
            null,
            SuggestionsAdapter.SuggestionType.HISTORY,
            clearClickListener.historyPage.getQuery());
        clearClickListener.historyPage.suggestionsAdapter.removePinnedHistoryItem();
        if (clearClickListener.historyPage.frequentTagView != null) {
            clearClickListener.historyPage.frequentTagView.clearTags();
        }

        // statistic stuff
        StatisticsHelper.onEvent(
            clearClickListener.historyPage.mActivity.getApplicationContext(),
            "010205");
        StatisticsHelper.onEventWithValue(
            clearClickListener.historyPage.mActivity.getApplicationContext(),
            "010706",
            loggedIn ? "1" : "0");

        // The completion toast appears only when history sync is unavailable; with sync available
        // no message is shown here, but SearchManager is still notified.
        if (!HistoryConfig.isHistorySyncAvailable()) {
            Toast.makeText(SearchBoxApp.getAppContext(),
                SearchBoxApp.getAppContext().getText(R.string.finish_clean_search_history),
                Toast.LENGTH_SHORT).show();
        }
        SearchManager.onHistoryCleared();
    }
}
