/*
 * Serves as the filter in SearchAggregator.search, dropping queries before any provider is asked.
 */
package com.baidu.searchbox.search;

import android.text.TextUtils;

import rx.functions.Func1;

/**
 * query validator to check whether a query can be processed
 *
 */
class QueryValidator implements Func1<String, Boolean>{
    
    final SearchAggregator aggregator;
    
    QueryValidator(SearchAggregator aggregator) {
        super();
        this.aggregator = aggregator;
    }

    @Override
    public Boolean call(String t) {
        return isSearchable(t);
    }

    public Boolean isSearchable(String query) {
        // Null or empty text, or a manager with no sources at all, blocks the query; whether a
        // source is enabled is not checked here.
        if(TextUtils.isEmpty(query)) {
            return false;
        } else if(aggregator.searchProviderManager.getSources().size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

}
