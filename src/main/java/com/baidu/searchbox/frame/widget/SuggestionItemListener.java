/*
 * Handles actions on suggestion rows. Opening a row shows it with its thumbnail when it has one,
 * and otherwise passes its text to notifyPageChange. Deleting a row hides the keyboard and input
 * banner and passes the item to onHistoryItemClick. Calling a row only hides them, and selecting
 * does nothing.
 */
package com.baidu.searchbox.frame.widget;

import android.text.TextUtils;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.ui.SuggestionItemActionListener;
import com.baidu.searchbox.util.Utility;

class SuggestionItemListener implements SuggestionItemActionListener {
    final HistoryPageView historyPage;

    SuggestionItemListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onItemOpened(Suggestion item) {
        // There is no null check here, unlike in onItemDeleted, so a null item throws.
        // TextUtils.isEmpty treats a null and an empty thumbnail URL alike, and both take the text
        // path.
        if (!TextUtils.isEmpty(item.getThumbUrl())) {
            historyPage.openSuggestionWithThumb(item);
        } else {
            historyPage.notifyPageChange(item.getText1(), 12);
        }
    }

    @Override
    public void onItemDeleted(Suggestion item) {
        if (item != null) {
            // hide the ime and notify parent frame
            Utility.hideInputMethod(historyPage.getContext(), historyPage.suggestionListView);
            if (historyPage.getSearchFrame() != null) {
                historyPage.getSearchFrame().dismissImeBanner();
            }
            historyPage.onHistoryItemClick(item);
        }
    }

    @Override
    public void onItemSelected(Suggestion item, int position) {
    }

    @Override
    public void onItemCalled(Suggestion item) {
        // hide the ime and notify parent frame
        Utility.hideInputMethod(historyPage.getContext(), historyPage.suggestionListView);
        if (historyPage.getSearchFrame() != null) {
            historyPage.getSearchFrame().dismissImeBanner();
        }
    }
}
