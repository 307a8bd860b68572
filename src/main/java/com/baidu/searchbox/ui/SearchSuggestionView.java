/*
 * Contract for a view that shows a loading flag, the current query, and suggestions passed as
 * three separate lists.
 */
package com.baidu.searchbox.ui;

import android.content.Context;

import com.baidu.searchbox.database.Suggestion;

import java.util.List;

public interface SearchSuggestionView {
    void setLoading(boolean z);

    void setQuery(String str);

    public void showSuggestions(Context context, List<Suggestion> list, List<Suggestion> list2, List<Suggestion> list3);
}
