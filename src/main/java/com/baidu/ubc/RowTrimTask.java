package com.baidu.ubc;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes the rows of a table whose _id is below the given one (the older half).
 */
class RowTrimTask extends BehaviorDbAdapter.DbTransaction {
    private final String tableName;
    private final int trimId;

    RowTrimTask(BehaviorDbAdapter adapter, String tableName, int trimId) {
        adapter.super();
        this.tableName = tableName;
        this.trimId = trimId;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        db.delete(tableName, "_id < ?", new String[] {String.valueOf(trimId)});
        return true;
    }
}
