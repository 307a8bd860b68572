/*
 * Updates matching searchboxdownload rows from a book item. It uses the control's book builder for
 * an OnlineBookInfo and its general builder for any other item, then adds booktype and download
 * info when they are given.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;
import com.baidu.searchbox.story.data.BaseBookInfo;
import com.baidu.searchbox.story.data.OnlineBookInfo;

class UpdateBookInfoTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final BaseBookInfo item;
    final int bookType;
    final String whereClause;
    final String[] whereArgs;

    UpdateBookInfoTransaction(SearchBoxDownloadControl control, BaseBookInfo item,
                              int bookType, String whereClause, String[] whereArgs) {
        this.control = control;
        this.item = item;
        this.bookType = bookType;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues values;
            // A null item is not an OnlineBookInfo, so it goes to buildContentValues.
            if (item instanceof OnlineBookInfo) {
                values = control.buildBookContentValues((OnlineBookInfo) item);
            } else {
                values = control.buildContentValues(item);
            }
            // A bookType of -1 keeps the stored booktype: 2 writes 2, while -1 writes nothing to
            // that column.
            if (bookType != -1) {
                values.put(SearchBoxDownloadTable.booktype.name(), bookType);
            }
            // Null or empty download info leaves the stored value in place instead of blanking it;
            // the null check keeps this step from throwing on a null item.
            if (item != null && !TextUtils.isEmpty(item.getDownloadInfo())) {
                values.put(SearchBoxDownloadTable.bookdownloadinfo.name(), item.getDownloadInfo());
            }
            db.update("searchboxdownload", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
