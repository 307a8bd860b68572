/*
 * Opens the general settings screen. It closes the page's popup window, starts
 * SearchBoxSettingsActivity through Utility.startActivitySafely, sets the slide transition and
 * logs event 010243 with the value "more".
 */
package com.baidu.searchbox.frame.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxSettingsActivity;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class MoreSettingsClickListener implements View.OnClickListener {
    final HistoryPageView historyPage;

    MoreSettingsClickListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onClick(View v) {
        historyPage.mPopupWindow.dismiss();
        Intent intent = new Intent(v.getContext(), SearchBoxSettingsActivity.class);
        Utility.startActivitySafely(historyPage.mActivity, intent);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
            R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // The value "more" separates this click from the "local", "search_0" and "search_1" clicks
        // that log the same event id.
        StatisticsHelper.onEventWithValue(
            historyPage.getContext(),
            "010243",
            "more");
    }
}
