/*
 * Inserts one ComicItem into comic_history inside a SyncTransaction, mapping it with
 * ComicDao.toHistoryValues; addToHistory creates it and pairs it with HistoryAddNotifier. The
 * result is true only when insertOrThrow yields a row id, and an SQLException is caught and
 * reported as false.
 */
package com.baidu.searchbox.comic.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.sync.storage.db.SyncTransaction;

final class HistoryInsertTask extends SyncTransaction {
    
    /**
     * Kept by reference, not copied, so the row reflects the item's fields at the time
     * performTransaction runs.
     */
    final ComicItem comic;
    
    HistoryInsertTask(final ComicItem data) {
        comic = data;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        boolean success = false;
        try {
            long retInsert = db.insertOrThrow("comic_history", null, ComicDao.toHistoryValues(comic));
            if (retInsert >= 0) {
                success = true;
            }
        } catch (SQLException e) {
            if (ComicDao.DEBUG) {
                e.printStackTrace();
            }
        } 
        return success;
    }

}
