/*
 * Reloads the adapter from the engine's current suggestions for the frame's query, or empties it
 * when the query is empty. The frame posts it 200 ms after an engine query is cancelled.
 */
package com.baidu.searchbox.discovery.novel.frame;

import android.text.TextUtils;

import com.baidu.searchbox.ui.SuggestionsAdapter;

class SuggestionRefreshTask implements Runnable {

    final NovelSearchFrame searchFrame;

    SuggestionRefreshTask(NovelSearchFrame frame) {
        this.searchFrame = frame;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(searchFrame.getQuery())) {
            searchFrame.suggestionsAdapter.updateData(null, SuggestionsAdapter.SuggestionType.NORMAL,
                    searchFrame.getQuery());
        } else {
            // Without an engine the adapter is left as it is.
            if(searchFrame.suggestionEngine != null){
                searchFrame.suggestionsAdapter.updateData(searchFrame.suggestionEngine.getSuggestions(), SuggestionsAdapter.SuggestionType.NORMAL, searchFrame.getQuery());
            }
        }
    }

}
