/*
 * Handles a tap on a suggestion item according to its user query. A query that looks like a URL is
 * reported through onItemOpened and loaded. Any other query, or a missing one, goes to
 * onItemDeleted. Event 017401 is logged for every tap, including taps on views with no tag.
 */
package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class SuggestionItemClickListener implements View.OnClickListener {
    final SuggestionsAdapter adapter;

    SuggestionItemClickListener(SuggestionsAdapter suggestionsAdapter) {
        this.adapter = suggestionsAdapter;
    }

    public void onClick(View v) {
        Suggestion item = (Suggestion) v.getTag();
        // The URL branch needs a non-null item with a non-null user query that Utility.isUrl
        // accepts; a null tag skips both callbacks and only logs.
        if (item == null || item.getUserQuery() == null || !Utility.isUrl(item.getUserQuery())) {
            if (item != null && this.adapter.suggestionClickListener != null) {
                this.adapter.suggestionClickListener.onItemDeleted(item);
            }
        } else {
            if (this.adapter.suggestionClickListener != null) {
                this.adapter.suggestionClickListener.onItemOpened(item);
            }
            Utility.loadUrl(SearchBoxApp.getAppContext(), item.getUserQuery(), true, false);
        }
        StatisticsHelper.onEvent(this.adapter.mContext, "017401");
    }
}
