/*
 * Deletes searchboxdownload rows whose gid matches and whose booktype is below zero, and returns
 * false only when the delete throws.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;

class DeleteNegativeTypeByGidTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final long gid;

    DeleteNegativeTypeByGidTransaction(SearchBoxDownloadControl control, long gid) {
        this.control = control;
        this.gid = gid;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            // Example: gid 42 removes a row with gid 42 and booktype -1 but keeps one with gid 42
            // and booktype 1; the gid is bound as a string argument.
            db.delete("searchboxdownload", SearchBoxDownloadTable.gid
                    + " = ? AND " + SearchBoxDownloadTable.booktype + " < 0 ", new String[] {String.valueOf(gid)});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
