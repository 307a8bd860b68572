/*
 * Adds one urldata_cache row from the stored column values, so the control can run the insert as a
 * DbTransaction.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class InsertUrlDataCacheTask extends DbTransaction {
    final UrlDataCacheControl control;
    final ContentValues values;

    InsertUrlDataCacheTask(UrlDataCacheControl control, ContentValues values) {
        this.control = control;
        this.values = values;
    }

    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        // The row id that insert returns, -1 on failure, is not checked, so the step returns true
        // either way.
        db.insert("urldata_cache", null, this.values);
        return true;
    }
}
