/*
 * Hands the list to control.deleteListById in one transaction, so the whole batch is committed
 * together or rolled back together when the call returns false.
 */
package com.baidu.searchbox.qrcode.history;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

class DeleteBarcodeListTransaction extends SQLiteTransaction {
    final BarcodeControl control;
    final List list;

    DeleteBarcodeListTransaction(BarcodeControl control, List list) {
        this.control = control;
        this.list = list;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        return this.control.deleteListById(db, this.list);
    }
}
