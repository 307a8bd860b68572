/*
 * Handles each new query by first clearing the manager's results. It then starts the history
 * source and the suggestion source, each only when its flag on the manager is set. The listener is
 * told loading has started just before the suggestion source runs.
 */
package com.baidu.searchbox.search;

import rx.functions.Action1;

class QueryChangedAction implements Action1<String> {
    final SearchQueryManager owner;
    QueryChangedAction(SearchQueryManager owner) {
        this.owner = owner;
    }

    @Override
    public void call(String query) {
        onQueryChanged(query);
    }

    public void onQueryChanged(String query) {
        owner.clear();
        if (owner.showHistory) {
            owner.searchable.go(query);
        }
        if (owner.showSuggestions) {
            owner.listener.onLoadStart();
            owner.suggestSource.go(query);
        }
    }
}
