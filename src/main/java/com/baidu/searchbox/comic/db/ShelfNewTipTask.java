/*
 * Sets need_new_tip on the comic_shelf row for one comicId, as submitted by setShelfNewTip. The
 * flag is placed in the SQL text as a literal 1 or 0, and comicId is bound as a parameter. Because
 * execSQL returns no row count, an id with no matching row still counts as success.
 */
package com.baidu.searchbox.comic.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.sync.storage.db.SyncTransaction;

final class ShelfNewTipTask extends SyncTransaction {
    
    final boolean newTip;
    final String comicId;

    ShelfNewTipTask(boolean needFlag, String comicId) {
        this.newTip = needFlag;
        this.comicId = comicId;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // a failed update is only reported as failure in debug builds
        boolean success = true;
        // For newTip false this runs "update comic_shelf set need_new_tip=0 where comic_id=?" with
        // comicId bound.
        String sql = "update comic_shelf set need_new_tip=" + (newTip ? "1" : "0")
                + " where comic_id=?";
        try {
            db.execSQL(sql, new Object[]{comicId});
        } catch (SQLException e) {
            if (ComicDao.DEBUG) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

}
