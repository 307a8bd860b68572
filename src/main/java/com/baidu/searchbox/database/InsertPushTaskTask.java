/*
 * Inserts one pushTask row built from the stored column values, as a single DbTransaction step.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class InsertPushTaskTask extends DbTransaction {
    final String name;
    final TaskControl taskControl;
    final ContentValues values;

    InsertPushTaskTask(TaskControl control, String name, ContentValues values) {
        this.taskControl = control;
        this.name = name;
        this.values = values;
    }

    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        // insert returns -1 on failure instead of throwing, and that result is not checked, so the
        // step returns true either way.
        db.insert("pushTask", null, this.values);
        return true;
    }
}
