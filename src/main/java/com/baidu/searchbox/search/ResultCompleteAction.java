/*
 * Tells the manager's listener that loading finished each time a result list arrives. The list
 * itself is ignored, and nothing happens when no listener is set.
 */
package com.baidu.searchbox.search;

import com.baidu.searchbox.database.Suggestion;

import java.util.List;

import rx.functions.Action1;

class ResultCompleteAction implements Action1<List<Suggestion>> {
    final SearchQueryManager owner;
    ResultCompleteAction(SearchQueryManager owner) {
        this.owner = owner;
    }

    @Override
    public void call(List<Suggestion> list) {
        onLoadFinished(list);
    }

    public void onLoadFinished(List<Suggestion> result) {
        if (owner.listener != null) {
            owner.listener.onLoadFinish();
        }
    }
}
