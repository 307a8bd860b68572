/*
 * Applies prepared end values to the flow rows that a where clause selects, as one DbTransaction.
 */
package com.baidu.ubc;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Marks the selected flow as ended (state, end time, slots).
 */
class FlowEndTask extends BehaviorDbAdapter.DbTransaction {
    private final ContentValues values;
    private final String where;

    FlowEndTask(BehaviorDbAdapter adapter, ContentValues values, String where) {
        adapter.super();
        this.values = values;
        this.where = where;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // update returns the number of rows changed, so a clause that matches no flow, such as one
        // already removed, yields false.
        return db.update("flow", values, where, null) > 0;
    }
}
