package com.baidu.ubc;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Replaces the content of the flow rows that the where clause selects.
 */
class FlowValueUpdate extends BehaviorDbAdapter.DbTransaction {
    private final ContentValues values;
    private final String where;

    FlowValueUpdate(BehaviorDbAdapter adapter, ContentValues values, String where) {
        adapter.super();
        this.values = values;
        this.where = where;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        return db.update("flow", values, where, null) > 0;
    }
}
