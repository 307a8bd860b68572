/*
 * Deletes every history row through control.deleteAllRows inside one transaction, which commits
 * only when that call returns true.
 */
package com.baidu.searchbox.qrcode.history;

import android.database.sqlite.SQLiteDatabase;

class ClearHistoryTransaction extends SQLiteTransaction {
    final BarcodeControl control;

    ClearHistoryTransaction(BarcodeControl control) {
        this.control = control;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        return this.control.deleteAllRows(db);
    }
}
