/*
 * Turns each query string into one combined result list. It first records the query as the newest
 * one, then builds one task per chosen provider and zips their results through ResultMerger.
 */
package com.baidu.searchbox.search;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.search.local.SearchResult;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class LocalQueryCall implements Func1<String, Observable<List<Suggestion>>>{
    
    final SearchAggregator aggregator;
    
    LocalQueryCall(SearchAggregator aggregator) {
        super();
        this.aggregator = aggregator;
    }

    @Override
    public Observable<List<Suggestion>> call(String t) {
        return searchLocal(t);
    }

    public Observable<List<Suggestion>> searchLocal(String query) {
        // Set before the tasks are built, so queryProvider calls still running for an older query
        // see a mismatch and return empty results.
        SearchAggregator.mQuery = query;
        
        List<Observable<SearchResult>> tasks = aggregator.createQueryTasks(query);
        
        Observable<List<Suggestion>> uc = null;
        uc = Observable.zip(tasks, new ResultMerger(this));
        
        return uc;
    }
        
}
