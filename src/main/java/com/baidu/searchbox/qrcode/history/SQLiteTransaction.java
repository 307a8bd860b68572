/*
 * Base for the history database operations: subclasses supply performTransaction, and run wraps it
 * in a begin/end pair, marking success only on a true return.
 */
package com.baidu.searchbox.qrcode.history;

import android.database.sqlite.SQLiteDatabase;

public abstract class SQLiteTransaction {
    protected abstract boolean performTransaction(SQLiteDatabase db);

    public void run(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            if (performTransaction(db)) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }
    }
}
