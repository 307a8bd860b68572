package com.baidu.searchbox.search.local;

import com.baidu.searchbox.search.source.SearchSourceManager;

import java.util.List;

/**
 * Merges the answers of the local sources to one query into the list that the suggestion panel
 * shows.
 */
public interface LocalSearcher {
    SearchResult search(String query, List<SearchResult> results,
            SearchSourceManager.SearchSourceConfig config);
}
