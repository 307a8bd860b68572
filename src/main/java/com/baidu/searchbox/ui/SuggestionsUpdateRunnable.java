/*
 * Replaces the adapter's items with the given suggestions. For history suggestions, it puts extra
 * records at the top, then tells the adapter that its data changed.
 */
package com.baidu.searchbox.ui;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.frame.data.HistoryRecommendManager;

import java.util.List;

class SuggestionsUpdateRunnable implements Runnable {
    final List suggestions;
    final SuggestionsAdapter adapter;

    SuggestionsUpdateRunnable(SuggestionsAdapter suggestionsAdapter, List list) {
        this.adapter = suggestionsAdapter;
        this.suggestions = list;
    }

    public void run() {
        this.adapter.items.clear();
        for (Suggestion item : (List<Suggestion>) this.suggestions) {
            this.adapter.items.add(item);
        }
        // Order matters: the recommendation is inserted at index 0 first and the pinned item after
        // it, so the pinned item ends up first and the recommendation second.
        if (this.adapter.suggestionType == SuggestionsAdapter.SuggestionType.HISTORY) {
            Suggestion suggestion;
            HistoryRecommendManager historyRecommendManager = HistoryRecommendManager.getInstance(this.adapter.mContext);
            // The recommendation is added only when the manager allows a request and actually
            // returns a record.
            if (historyRecommendManager.isRequestAllowed()) {
                suggestion = historyRecommendManager.getRecommendRecord();
                if (suggestion != null) {
                    this.adapter.items.add(0, suggestion);
                }
            }
            if (this.adapter.pinnedHistoryItem != null) {
                this.adapter.items.add(0, this.adapter.pinnedHistoryItem);
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
