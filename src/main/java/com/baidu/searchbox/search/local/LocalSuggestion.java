package com.baidu.searchbox.search.local;

import com.baidu.searchbox.search.source.CloseableSearchItem;
import com.baidu.searchbox.search.source.SearchSourceCursor;

/**
 * One row of a local source's answer, copied out of the source cursor. Closing it closes the
 * answer that it came from.
 */
public class LocalSuggestion extends CloseableSearchItem {
    private final SearchResult result;

    LocalSuggestion(SearchResult result, SearchSourceCursor cursor) {
        this.result = result;
        copyFrom(cursor);
        setSourceName(result.getSource().getAuthority());
        setIconDrawable(result.getSource().getIcon(getIcon1()));
        if (getIconDrawable() == null) {
            setIconDrawable(result.getSource().getSourceIcon());
        }
    }

    /** Items of one source share this key, so the list can tell where a source's group ends. */
    public String getSourceKey() {
        return getAuthority();
    }

    @Override
    public void close() {
        result.close();
    }
}
