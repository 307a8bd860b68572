/*
 * For each query, runs the loader's history request once and emits two lists from that one
 * response: the history list first, then the frequent list.
 */
package com.baidu.searchbox.search;

import com.baidu.searchbox.database.Suggestion;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class HistoryLoadFunc implements Func1<String, Observable<List<Suggestion>>> {
    final HistorySuggestionLoader owner;

    HistoryLoadFunc(HistorySuggestionLoader owner) {
        this.owner = owner;
    }

    @Override
    public Observable<List<Suggestion>> call(String query) {
        return loadHistoryAndFrequent(query);
    }

    public Observable<List<Suggestion>> loadHistoryAndFrequent(String query) {

        // The query argument is not used, since every call reuses the loader's prebuilt request.
        // The switch info is applied before both lists are parsed.
        String resultJson = owner.executeRequest(owner.request);
        owner.applySwitchInfo(resultJson);
        return Observable.just(owner.parseHistorySuggestions(resultJson), owner.parseFrequentSuggestions(resultJson));
    }
}
