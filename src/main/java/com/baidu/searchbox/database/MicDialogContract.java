package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores one ad-block record and hands the new row id (-1 on failure, such as a url already
 * stored) to the callback, which may be null.
 */
class MicDialogContract extends DbTransaction {

    final AdBlockControl control;
    final ContentValues values;
    final AdBlockControl.InsertCallback callback;

    MicDialogContract(AdBlockControl control, ContentValues values, AdBlockControl.InsertCallback callback) {
        this.control = control;
        this.values = values;
        this.callback = callback;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        long rowId = db.insert(AdBlockControl.AdBlockColumn.TABLE_NAME, null, values);
        if (callback != null) {
            callback.onInserted(rowId);
        }
        return rowId != -1;
    }
}
