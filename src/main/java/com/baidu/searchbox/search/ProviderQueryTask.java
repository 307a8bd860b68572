/*
 * Wraps the query to one provider so that it runs only when subscribed: call passes
 * queryProvider's result to Observable.just, and createQueryTasks defers it on the io scheduler.
 */
package com.baidu.searchbox.search;

import com.baidu.searchbox.search.source.SearchQuery;
import com.baidu.searchbox.search.local.SearchResult;
import com.baidu.searchbox.search.source.SearchSourceManager;

import rx.Observable;
import rx.functions.Func0;

class ProviderQueryTask implements Func0<Observable<SearchResult>>{
    
    final SearchAggregator aggregator;
    final String query;
    final SearchQuery provider;

    ProviderQueryTask(SearchAggregator aggregator, String query, SearchQuery provider) {
        super();
        this.aggregator = aggregator;
        this.query = query;
        this.provider = provider;
    }
    
    public Observable<SearchResult> runQuery() {
        // queryProvider runs synchronously here, before just is called, using the limit from
        // SearchSourceManager.
        return Observable.just(aggregator.queryProvider(query, SearchSourceManager.getQueryLimit(), provider));
    }

    @Override
    public Observable<SearchResult> call() {
        
        return runQuery();
    }

    
}
