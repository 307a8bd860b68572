/*
 * Adds one prepared flow row inside a DbTransaction.
 */
package com.baidu.ubc;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts one flow row.
 */
class FlowInsertTask extends BehaviorDbAdapter.DbTransaction {
    private final ContentValues values;

    FlowInsertTask(BehaviorDbAdapter adapter, ContentValues values) {
        adapter.super();
        this.values = values;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // insert gives the new row id, or -1 on error; -1 is reported as false.
        return db.insert("flow", null, values) != -1;
    }
}
