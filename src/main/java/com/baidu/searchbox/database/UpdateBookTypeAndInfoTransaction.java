/*
 * Rebuilds the row values for an online book through the control, optionally overrides booktype
 * and adds download info when present. It then updates matching searchboxdownload rows and returns
 * false if anything throws.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;
import com.baidu.searchbox.story.data.OnlineBookInfo;

class UpdateBookTypeAndInfoTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final OnlineBookInfo book;
    final int bookType;
    final String whereClause;
    final String[] whereArgs;

    UpdateBookTypeAndInfoTransaction(SearchBoxDownloadControl control, OnlineBookInfo book,
                                     int bookType, String whereClause, String[] whereArgs) {
        this.control = control;
        this.book = book;
        this.bookType = bookType;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues values = control.buildBookContentValues(book);
            // A bookType of -1 keeps whatever booktype buildBookContentValues put in, if any; a
            // value such as 1 or 2 overwrites it.
            if (bookType != -1) {
                values.put(SearchBoxDownloadTable.booktype.name(), bookType);
            }
            // Empty download info is skipped, so a book without it never clears the stored column.
            if (!TextUtils.isEmpty(book.getDownloadInfo())) {
                values.put(SearchBoxDownloadTable.bookdownloadinfo.name(), book.getDownloadInfo());
            }
            db.update("searchboxdownload", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
