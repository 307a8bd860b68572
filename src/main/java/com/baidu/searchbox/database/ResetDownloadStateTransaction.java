/*
 * Returns matching searchboxdownload rows to booktype 1 with download_id -1, and clears
 * attachment, lastcid and lastchapter to empty strings. It returns false only if the update
 * throws.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;

class ResetDownloadStateTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final String whereClause;
    final String[] whereArgs;

    ResetDownloadStateTransaction(SearchBoxDownloadControl control, String whereClause, String[] whereArgs) {
        this.control = control;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put(SearchBoxDownloadTable.booktype.name(), 1);
            values.put(SearchBoxDownloadTable.download_id.name(), -1);
            values.put(SearchBoxDownloadTable.attachment.name(), "");
            values.put(SearchBoxDownloadTable.lastcid.name(), "");
            values.put(SearchBoxDownloadTable.lastchapter.name(), "");
            // Rows outside whereClause are untouched, while a null whereClause updates every row.
            // Zero matched rows still return true, since the update count is not read.
            db.update("searchboxdownload", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
