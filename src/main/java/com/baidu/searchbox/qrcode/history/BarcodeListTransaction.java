/*
 * Inserts a whole list of records through control.insertList inside one transaction; the batch is
 * committed only if insertList returns true.
 */
package com.baidu.searchbox.qrcode.history;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

class BarcodeListTransaction extends SQLiteTransaction {
    final BarcodeControl control;
    final List list;

    BarcodeListTransaction(BarcodeControl control, List list) {
        this.control = control;
        this.list = list;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase database) {
        return control.insertList(database, list);
    }
}
