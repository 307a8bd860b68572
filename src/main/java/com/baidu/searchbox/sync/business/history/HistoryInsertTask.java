/*
 * Runnable that converts one visit-history model to ContentValues and inserts it through the
 * provider's all-rows URI, so the write happens on the thread that runs it.
 */
package com.baidu.searchbox.sync.business.history;

import android.content.ContentValues;

import com.baidu.searchbox.sync.business.history.db.VisitHistoryProvider;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryContentValues;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryModel;

class HistoryInsertTask implements Runnable {
    final VisitHistoryManager manager;
    final VisitHistoryModel model;
    
    HistoryInsertTask(VisitHistoryManager manager, VisitHistoryModel model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public void run() {
        ContentValues values = VisitHistoryContentValues.toContentValues(model);
        // The provider merges by ukey, so a key already stored gets its visit count raised instead
        // of a new row.
        manager.mContentResolver.insert(VisitHistoryProvider.ALL_URI, values);
    }
}
