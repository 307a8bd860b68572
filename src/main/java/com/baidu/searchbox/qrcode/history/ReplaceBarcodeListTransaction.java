/*
 * Applies control.updateList to the given list inside one transaction that is committed only when
 * updateList returns true.
 */
package com.baidu.searchbox.qrcode.history;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

class ReplaceBarcodeListTransaction extends SQLiteTransaction {
    final BarcodeControl control;
    final List list;

    ReplaceBarcodeListTransaction(BarcodeControl control, List list) {
        this.control = control;
        this.list = list;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        return this.control.updateList(db, this.list);
    }
}
