package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;
import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

/**
 * Sets is_read on matching rows, then notifies the DownloadUnread tip source.
 */
class MarkReadStatusTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final int readStatus;
    final String whereClause;
    final String[] whereArgs;

    MarkReadStatusTransaction(SearchBoxDownloadControl control, int readStatus, String whereClause, String[] whereArgs) {
        this.control = control;
        this.readStatus = readStatus;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            // Written as the text form of the int. UpdateOnlineTracedProgressTransaction writes an
            // integer 0 to the same column.
            values.put(SearchBoxDownloadTable.is_read.name(), String.valueOf(readStatus));
            db.update("searchboxdownload", values, whereClause, whereArgs);
            // Skipped when the update throws.
            ChangeSourceMessage.postSource(NewTipsSourceID.DownloadUnread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
