/*
 * Receives a list of strings from an asynchronous favor query, appends them to a list shared with
 * the edit activity, and hands the grown list to the directory adapter.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.searchbox.sync.business.favor.db.FavorCallback;

import java.util.ArrayList;
import java.util.List;

class BookmarkEditLoadCallback implements FavorCallback {

    final BookmarkEditActivity activity;

    final ArrayList resultList;

    final BookmarkEditActivity.DirListAdapter callback;

    BookmarkEditLoadCallback(BookmarkEditActivity activity,
            ArrayList resultList, BookmarkEditActivity.DirListAdapter callback) {
        this.activity = activity;
        this.resultList = resultList;
        this.callback = callback;
    }

    @Override
    public void onResult(Object obj) {
        // The cast is unchecked: a result that is not a List throws ClassCastException here.
        List<String> result = (List<String>) obj;
        addAndNotify(result);
    }

    public void addAndNotify(List<String> list) {
        resultList.addAll(list);
        // Without an adapter the strings still accumulate in resultList.
        if (callback != null) {
            // The whole accumulated list is passed, so a later result keeps the earlier entries,
            // duplicates included.
            callback.setData(resultList);
        }
    }
}
