/*
 * Deletes the searchboxdownload rows matching a caller-built WHERE clause and its arguments, and
 * returns true even when the delete throws, after printing the error.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

class DeleteRowsTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final String whereClause;
    final String[] whereArgs;

    DeleteRowsTransaction(SearchBoxDownloadControl control, String whereClause, String[] whereArgs) {
        this.control = control;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            // A null whereClause makes SQLiteDatabase delete every row in the table.
            db.delete("searchboxdownload", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
