/*
 * Updates matching searchboxdownload rows from an online book the way
 * UpdateBookTypeAndInfoTransaction does. It also writes bookupdatetime when the book's update time
 * is nonzero.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;
import com.baidu.searchbox.story.data.OnlineBookInfo;

class UpdateBookMetaTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final OnlineBookInfo book;
    final int bookType;
    final String whereClause;
    final String[] whereArgs;

    UpdateBookMetaTransaction(SearchBoxDownloadControl control, OnlineBookInfo book,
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
            if (bookType != -1) {
                values.put(SearchBoxDownloadTable.booktype.name(), bookType);
            }
            if (!TextUtils.isEmpty(book.getDownloadInfo())) {
                values.put(SearchBoxDownloadTable.bookdownloadinfo.name(), book.getDownloadInfo());
            }
            // A zero update time writes nothing to the column, while 1000 writes 1000.
            if (book.getUpdateTime() != 0) {
                values.put(SearchBoxDownloadTable.bookupdatetime.name(), book.getUpdateTime());
            }
            db.update("searchboxdownload", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True comes back even if building or updating throws; the error is only printed.
        return true;
    }
}
