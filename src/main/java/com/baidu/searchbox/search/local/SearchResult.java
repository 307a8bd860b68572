package com.baidu.searchbox.search.local;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.search.source.SearchQuery;
import com.baidu.searchbox.search.source.SearchSourceCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of one local source to one query. Its rows are copied into suggestions when it is
 * made; the cursor stays open until {@link #close()}.
 */
public class SearchResult {
    private final SearchQuery source;
    private final String query;
    private final SearchSourceCursor cursor;
    private final List<Suggestion> items = new ArrayList<Suggestion>();

    public SearchResult(SearchQuery source, String query, SearchSourceCursor cursor) {
        this.source = source;
        this.query = query;
        this.cursor = cursor;
        if (cursor != null && cursor.getWrappedCursor() != null && !cursor.isClosed()) {
            for (int i = 0; cursor.moveToPosition(i); i++) {
                items.add(new LocalSuggestion(this, cursor));
            }
        }
    }

    /** A merged answer made of items that other results already read. */
    SearchResult(String query, List<Suggestion> items) {
        this.source = null;
        this.query = query;
        this.cursor = null;
        this.items.addAll(items);
    }

    public SearchQuery getSource() {
        return source;
    }

    public String getQuery() {
        return query;
    }

    public List<Suggestion> getItems() {
        return items;
    }

    public synchronized void close() {
        if (cursor != null && cursor.getWrappedCursor() != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
