/*
 * Inserts one record through control.insertInfo, but only while the database is open. The check
 * and the insert happen under the helper's monitor, and a closed database yields false, so the
 * surrounding transaction is not marked successful.
 */
package com.baidu.searchbox.qrcode.history;

import android.database.sqlite.SQLiteDatabase;

class InsertBarcodeInfoTransaction extends SQLiteTransaction {
    final BarcodeControl control;
    final BarcodeDBOpenHelper helper;
    final BarcodeInfo info;

    InsertBarcodeInfoTransaction(BarcodeControl control, BarcodeDBOpenHelper helper, BarcodeInfo info) {
        this.control = control;
        this.helper = helper;
        this.info = info;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase database) {
        boolean result = false;
        // Locking on the shared helper instance serialises this block with any other code that
        // synchronizes on the same helper.
        synchronized (this.helper) {
            if (database.isOpen()) {
                result = this.control.insertInfo(database, this.info);
            } else {
                result = false;
            }
        }
        return result;
    }
}
