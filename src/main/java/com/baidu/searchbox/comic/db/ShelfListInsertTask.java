/*
 * Inserts each ComicItem of the list into comic_shelf within one SyncTransaction, created by
 * addShelfList. Items with an empty lastChapterId get the current epoch milliseconds, written back
 * onto the caller's objects and stored as create_time; unlike addToShelf, mIsNew is not forced.
 * Failures are caught per item, and the result is true when any insert produced a row id.
 */
package com.baidu.searchbox.comic.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.sync.storage.db.SyncTransaction;

import java.util.List;

final class ShelfListInsertTask extends SyncTransaction {
    
    final List comics;
    
    ShelfListInsertTask(final List list) {
        comics = list;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        int size = comics.size();
        boolean success = false;
        for (int i = 0; i < size; i++) {
            ComicItem data = (ComicItem) comics.get(i);
            // Filled before toShelfValues so create_time is never written empty.
            if (TextUtils.isEmpty(data.lastChapterId)) {
                data.lastChapterId = String.valueOf(System.currentTimeMillis());
            }
            try {
                long retInsert = db.insertOrThrow("comic_shelf", null, ComicDao.toShelfValues(data));
                if (retInsert >= 0) {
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
