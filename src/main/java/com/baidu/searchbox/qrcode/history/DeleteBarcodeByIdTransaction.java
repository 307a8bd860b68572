/*
 * Removes the single row with the given id through control.deleteRowById, inside a transaction
 * that commits only when the call returns true.
 */
package com.baidu.searchbox.qrcode.history;

import android.database.sqlite.SQLiteDatabase;

class DeleteBarcodeByIdTransaction extends SQLiteTransaction {
    final BarcodeControl control;
    final long id;

    DeleteBarcodeByIdTransaction(BarcodeControl control, long id) {
        this.control = control;
        this.id = id;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        return this.control.deleteRowById(db, this.id);
    }
}
