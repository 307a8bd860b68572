/*
 * Combines the zipped per-provider results for one query into a single list, which goes through
 * the local searcher and then sortByPriority.
 */
package com.baidu.searchbox.search;

import android.util.Log;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.search.local.SearchResult;
import com.baidu.searchbox.search.source.SearchSourceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.functions.FuncN;

class ResultMerger implements FuncN<List<Suggestion>>{
    
    final LocalQueryCall parent;
    
    ResultMerger(LocalQueryCall parent) {
        super();
        this.parent = parent;
    }

    /**
     * Values arrive in the order of the zipped task list, one per provider, and each must be a
     * SearchResult or the cast fails.
     */
    public List<Suggestion> mergeResults(Object... srs) {
        if(SearchAggregator.DEBUG) {
            Log.d(SearchAggregator.TAG,"all local search done! result size = "+srs.length);
        }
        
        CopyOnWriteArrayList<SearchResult> results = new CopyOnWriteArrayList<SearchResult>();
        for(Object obj : srs){
                results.add((SearchResult)obj);
        }
        
        // The search call gets a null first argument and the source config; its items are then
        // grouped by authority.
        return SearchAggregator.sortByPriority(parent.aggregator.localSearcher.search(null, results, SearchSourceManager.getSearchSourceConfig()).getItems());
    }

    @Override
    public List<Suggestion> call(Object... srs) {
        return mergeResults(srs);
    }

}
