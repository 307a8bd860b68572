/*
 * Pushes a loaded history list into the page's adapter with the current query, then may mark the
 * search frame as having suggestions.
 */
package com.baidu.searchbox.frame.widget;

import com.baidu.searchbox.frame.SearchFrame;
import com.baidu.searchbox.ui.SuggestionsAdapter;

import java.util.List;

class UpdateHistoryRunnable implements Runnable {
    final HistoryPageView.UpdateHistoryThread owner;
    final List data;

    UpdateHistoryRunnable(HistoryPageView.UpdateHistoryThread thread, List list) {
        owner = thread;
        data = list;
    }

    @Override
    public void run() {
        if (owner.historyPage.suggestionsAdapter != null) {
            owner.historyPage.suggestionsAdapter.updateData(data, SuggestionsAdapter.SuggestionType.HISTORY,
                    owner.historyPage.getQuery());
            SearchFrame frame = owner.historyPage.getSearchFrame();
            // The flag is changed only while it is false, and set to true only for a non-empty
            // list. This step can turn it on but never off; for an empty or null list it writes
            // false over false.
            if (frame != null && !frame.getHasWebSug()) {
                frame.setHasWebSug((data == null || data.size() <= 0) ? false : true);
            }
        }
    }
}
