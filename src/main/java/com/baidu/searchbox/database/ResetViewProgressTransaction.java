/*
 * Resets the reading position to an empty string and view progress to 0 on matching
 * searchboxdownload rows, and returns false if the update throws.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;

class ResetViewProgressTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final String whereClause;
    final String[] whereArgs;

    ResetViewProgressTransaction(SearchBoxDownloadControl control, String whereClause, String[] whereArgs) {
        this.control = control;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put(SearchBoxDownloadTable.viewposition.name(), "");
            // Progress is stored here as the float 0, while UpdateOnlineTracedProgressTransaction
            // writes it as text and InsertOtherBookTransaction writes -1.
            values.put(SearchBoxDownloadTable.viewprogress.name(), 0f);
            db.update("searchboxdownload", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
