/*
 * Its work is control.updateInfoById on the given record, run inside a transaction that is
 * committed only when that call returns true.
 */
package com.baidu.searchbox.qrcode.history;

import android.database.sqlite.SQLiteDatabase;

class DeleteBarcodeInfoTransaction extends SQLiteTransaction {
    final BarcodeControl control;
    final BarcodeInfo info;

    DeleteBarcodeInfoTransaction(BarcodeControl control, BarcodeInfo info) {
        this.control = control;
        this.info = info;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        return control.updateInfoById(db, info);
    }
}
