package com.baidu.searchbox.frame;

import com.baidu.searchbox.database.Suggestion;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows each list of suggestions that the query manager publishes.
 */
class SuggestionsSubscriber implements Action1<List<Suggestion>> {
    final SearchFrame searchFrame;

    SuggestionsSubscriber(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void call(List<Suggestion> suggestions) {
        searchFrame.showSuggestions(suggestions);
    }
}
