/*
 * Applies control.updateInfo to one record inside a transaction, which is committed only when
 * updateInfo returns true.
 */
package com.baidu.searchbox.qrcode.history;

import android.database.sqlite.SQLiteDatabase;

class UpdateBarcodeInfoTransaction extends SQLiteTransaction {
    final BarcodeControl control;
    final BarcodeInfo info;

    UpdateBarcodeInfoTransaction(BarcodeControl control, BarcodeInfo info) {
        this.control = control;
        this.info = info;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase database) {
        return control.updateInfo(database, info);
    }
}
