package com.baidu.searchbox.search.local;

import android.content.Context;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.search.source.SearchSourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sources' answers in the order given and shows at most config.maxPerSource rows of
 * each; the rest of a source folds into one "more" row that expands to them.
 */
public class LocalSearchImpl implements LocalSearcher {
    private final Context mContext;
    private final SearchSourceManager sourceManager;

    public LocalSearchImpl(Context context, SearchSourceManager sourceManager) {
        this.mContext = context;
        this.sourceManager = sourceManager;
    }

    @Override
    public SearchResult search(String query, List<SearchResult> results,
            SearchSourceManager.SearchSourceConfig config) {
        List<Suggestion> merged = new ArrayList<Suggestion>();
        if (results != null) {
            for (SearchResult result : results) {
                if (result == null) {
                    continue;
                }
                if (query == null) {
                    query = result.getQuery();
                }
                List<Suggestion> items = result.getItems();
                if (items.isEmpty()) {
                    // Nothing of this answer is shown, so nothing keeps it open.
                    result.close();
                    continue;
                }
                int shown = Math.min(items.size(), config.maxPerSource);
                merged.addAll(items.subList(0, shown));
                if (items.size() > shown) {
                    merged.add(new LocalMoreSuggestion(mContext, result,
                            new ArrayList<Suggestion>(items.subList(shown, items.size()))));
                }
            }
        }
        return new SearchResult(query, merged);
    }
}
