/*
 * Applies the page's privacy mode on a tap and logs event 010243 with "search_1" or "search_0".
 */
package com.baidu.searchbox.frame.widget;

import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class SearchToggleClickListener implements View.OnClickListener {
    final HistoryPageView historyPage;

    SearchToggleClickListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onClick(View view) {
        // Read once before applyPrivacyMode runs, so the debug log and the statistics report the
        // value held at the time of the tap, even if the call changes the field.
        final boolean savedPrivacyMode = historyPage.privacyMode;
        historyPage.applyPrivacyMode(view.getContext(), savedPrivacyMode);

        if (HistoryPageView.DEBUG) {
            Log.d("HistoryPageView", "search=" + (savedPrivacyMode ? "开" : "关"));
        }
        StatisticsHelper.onEventWithValue(
            historyPage.getContext(),
            "010243",
            savedPrivacyMode ? "search_1" : "search_0");
    }
}
