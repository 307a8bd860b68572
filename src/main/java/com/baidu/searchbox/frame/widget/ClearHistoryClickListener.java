/*
 * Asks the user to confirm clearing search history. A click logs a statistics event tagged with
 * the current login state, then shows a dialog whose confirm button hands off to
 * ClearHistoryConfirmListener and whose cancel button has no listener.
 */
package com.baidu.searchbox.frame.widget;

import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class ClearHistoryClickListener implements View.OnClickListener {
    final HistoryPageView historyPage;

    ClearHistoryClickListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onClick(View v) {
        BoxAccountManager accountManager =
                AccountManager2.getAccountManager(SearchBoxApp.getAppContext());
        // Read once here and passed to the confirm listener, so both statistics events report the
        // login state at click time, even if it changes while the dialog is open.
        final boolean isLogin = accountManager.isLogin();
        StatisticsHelper.onEventWithValue(
            historyPage.mActivity.getApplicationContext(),
            "010705",
            isLogin ? "1" : "0");

        new AlertDialogView.AlertDialogBuilder(historyPage.getContext())
            .setTitle(R.string.clear_search_history)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm_clean, new ClearHistoryConfirmListener(this, isLogin))
            .setMessage(R.string.confirm_clean_search_history).show(true);
    }


}
