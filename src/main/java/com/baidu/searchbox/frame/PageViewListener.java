package com.baidu.searchbox.frame;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.frame.widget.AbsPageView;
import com.baidu.searchbox.util.Utility;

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
        // 12: a history entry's arrow puts its text in the box, as the suggestion arrow does with
        // 11; the prefetch that the new text starts reports it as from history.
        if (type == 12 && !TextUtils.isEmpty(eventName)) {
            searchFrame.pendingSource = type;
            Utility.setText(searchFrame.searchInput, eventName);
            searchFrame.searchInput.setSelection(eventName.length());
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
