package com.baidu.searchbox.search.local;

import android.content.Context;

import com.baidu.searchbox.R;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.search.source.CloseableSearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" row that stands for the rows of one local source that are not shown yet.
 * Display mode 1 shows how many there are.
 */
public class LocalMoreSuggestion extends CloseableSearchItem {
    private final SearchResult result;
    private final ArrayList<Suggestion> hidden;

    LocalMoreSuggestion(Context context, SearchResult result, List<Suggestion> hidden) {
        this.result = result;
        this.hidden = new ArrayList<Suggestion>(hidden);
        setSourceName(result.getSource().getAuthority());
        setUserQuery(result.getQuery());
        setText1(context.getString(R.string.local_search_more, result.getSource().getLabel()));
    }

    public int getDisplayMode() {
        return 1;
    }

    public int getMoreCount() {
        return hidden.size();
    }

    /**
     * Takes out up to limit of the hidden rows, in order. While rows remain hidden, this row
     * follows them so they can be expanded again; a limit of 0 or less takes them all.
     */
    public ArrayList<Suggestion> expand(int limit) {
        ArrayList<Suggestion> out = new ArrayList<Suggestion>();
        int count = limit <= 0 ? hidden.size() : Math.min(limit, hidden.size());
        for (int i = 0; i < count; i++) {
            out.add(hidden.remove(0));
        }
        if (!hidden.isEmpty()) {
            out.add(this);
        }
        return out;
    }

    @Override
    public void close() {
        result.close();
    }
}
