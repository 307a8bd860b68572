/*
 * Folds each incoming suggestion list into the manager's shared results list and republishes that
 * same list object through the manager's subject. An empty results list is filled directly, while
 * a non-empty one is combined through mergeResults.
 */
package com.baidu.searchbox.search;

import com.baidu.searchbox.database.Suggestion;

import java.util.List;

import rx.functions.Action1;

class SuggestionResultAction implements Action1<List<Suggestion>> {
    final SearchQueryManager owner;
    SuggestionResultAction(SearchQueryManager owner) {
        this.owner = owner;
    }

    @Override
    public void call(List<Suggestion> list) {
        applyResults(list);
    }

    public void applyResults(List<Suggestion> list) {
        if (owner.results.size() == 0) {
            owner.results.addAll(list);
        } else {
            owner.mergeResults(list);
        }
        // Subscribers receive the live results list rather than a copy, so later merges change
        // what they already hold.
        owner.resultsSubject.onNext(owner.results);
    }
}
