/*
 * Opens the local search settings screen. It closes the page's popup window, starts the activity
 * through Utility.startActivitySafely, sets the slide transition for the next screen change and
 * logs event 010243 with the value "local".
 */
package com.baidu.searchbox.frame.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.LocalSearchSettingsActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class LocalSettingsClickListener implements View.OnClickListener {
    final HistoryPageView historyPage;

    LocalSettingsClickListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onClick(View v) {
        historyPage.mPopupWindow.dismiss();
        Intent intent = new Intent();
        intent.setClass(v.getContext(), LocalSearchSettingsActivity.class);
        Utility.startActivitySafely(historyPage.mActivity, intent);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
            R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // The more-settings and search-toggle listeners log this same event id; only the value
        // tells the three clicks apart.
        StatisticsHelper.onEventWithValue(
            historyPage.getContext(),
            "010243",
            "local");
    }
}
