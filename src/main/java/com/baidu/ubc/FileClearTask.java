/*
 * Empties the file table in one DbTransaction.
 */
package com.baidu.ubc;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes every upload file record.
 */
class FileClearTask extends BehaviorDbAdapter.DbTransaction {
    FileClearTask(BehaviorDbAdapter adapter) {
        adapter.super();
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        db.delete("file", null, null);
        // The delete count is ignored, so an already empty table still gives true.
        return true;
    }
}
