/*
 * Handles actions on history rows. Selecting a row hides the soft keyboard and the search frame's
 * input banner, passes the row and its position to the page's onHistoryItemDelete, and logs an
 * event. Calling a row only hides the keyboard and banner, and opening or deleting does nothing.
 */
package com.baidu.searchbox.frame.widget;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.SuggestionItemActionListener;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

class HistoryItemListener implements SuggestionItemActionListener {
    final HistoryPageView historyPage;

    HistoryItemListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onItemOpened(Suggestion item) {
    }

    @Override
    public void onItemSelected(Suggestion item, int position) {
        // A null item is ignored entirely: no keyboard change, no page call and no event.
        if (item != null) {
            // hide the ime and notify parent frame
            Utility.hideInputMethod(
                historyPage.getContext(), historyPage.frequentTagView);
            if (historyPage.getSearchFrame() != null) {
                historyPage.getSearchFrame().dismissImeBanner();
            }
            historyPage.onHistoryItemDelete(item, position);

            BoxAccountManager accountManager =
                    AccountManager2.getAccountManager(SearchBoxApp.getAppContext());
            final boolean isLogin = accountManager.isLogin();
            // Values go in a fixed order, login flag then row position; for a logged-in user on
            // row 3 the list is ["1", "3"].
            List<String> values = new ArrayList<String>();
            values.add(isLogin ? "1" : "0");
            values.add(String.valueOf(position));
            StatisticsHelper.onEventWithValues(historyPage.getContext(), "010716", values);
        }
    }

    @Override
    public void onItemDeleted(Suggestion item) {
    }

    /**
     * Unlike onItemSelected there is no null check here, and the item itself is never read.
     */
    @Override
    public void onItemCalled(Suggestion item) {
        // hide the ime and notify parent frame
        Utility.hideInputMethod(historyPage.getContext(), historyPage.frequentTagView);
        if (historyPage.getSearchFrame() != null) {
            historyPage.getSearchFrame().dismissImeBanner();
        }
    }
}
