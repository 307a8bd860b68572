/*
 * Deletes comic_history rows that match each item's comicId, one delete per element;
 * removeHistoryList submits it through postTransaction with no notifier. Success means at least
 * one row was removed across the whole list, so an empty list or ids without rows give false. An
 * SQLException on one item is logged and the loop continues.
 */
package com.baidu.searchbox.comic.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.sync.storage.db.SyncTransaction;

import java.util.Iterator;
import java.util.List;

final class HistoryListRemoveTask extends SyncTransaction {
    
    final List comics;
    
    HistoryListRemoveTask(final List list) {
        comics = list;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        boolean success = false;
        // Single-slot argument array reused and overwritten for each item.
        String[] values = new String[1];
        for (Iterator<ComicItem> iter = comics.iterator(); iter.hasNext();) {
            try {
                ComicItem data = iter.next();
                values[0] = data.comicId;
                int count = db.delete("comic_history", "comic_id=?", values);
                if (count != 0) {
                    success = true;
                }
            } catch (SQLException e) {
                if (ComicDao.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

}
