/*
 * Performs the blocking web-suggestion fetch for one query. It builds the suggest URL, wraps it in
 * a request, executes it and parses the body, all on the calling thread.
 */
package com.baidu.searchbox.search;

import com.baidu.searchbox.database.Suggestion;

import java.util.List;

import rx.functions.Func1;

class SuggestionFetchFunc implements Func1<String,List<Suggestion>> {
    final WebSuggestionLoader loader;
    SuggestionFetchFunc(WebSuggestionLoader loader) {
        this.loader = loader;
    }

    @Override
    public List<Suggestion> call(String query) {
        return fetchSuggestions(query);
    }

    public List<Suggestion> fetchSuggestions(String query) {
        // A JSON error inside parseSuggestions surfaces here as an OnErrorThrowable, which the map
        // operator turns into onError.
        return loader.parseSuggestions(loader.executeRequest(loader.createRequest(loader.buildSuggestUrl(query))));
    }
}
