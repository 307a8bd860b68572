package com.baidu.searchbox.frame;

import android.content.Intent;
import android.util.Log;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.frame.widget.AbsPageView;

/**
 * Joins the pages under the search box (history, nearby, direct sites) to their frame: they read
 * its query and intent, and a result picked on a page opens as a suggestion.
 */
class PageViewListener implements AbsPageView.PageListener {
    final SearchFrame searchFrame;

    PageViewListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onPageEvent(String eventName, int type) {
        if (SearchFrame.DEBUG) {
            Log.d("SearchFrame", "page event " + eventName + ", type " + type);
        }
    }

    @Override
    public void onResult(Suggestion item) {
        searchFrame.openSuggestion(searchFrame.getContext(), item);
    }

    @Override
    public String getCurQuery() {
        return searchFrame.getQuery();
    }

    @Override
    public Intent getIntent() {
        return searchFrame.getIntent();
    }

    @Override
    public SearchFrame getSearchFrame() {
        return searchFrame;
    }
}
