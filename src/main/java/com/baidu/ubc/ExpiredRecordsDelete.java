package com.baidu.ubc;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes flows and events older than the keep time, so a store that cannot upload stays small.
 */
class ExpiredRecordsDelete extends BehaviorDbAdapter.DbTransaction {
    /** Records are kept seven days. */
    static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    ExpiredRecordsDelete(BehaviorDbAdapter adapter) {
        adapter.super();
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        String[] args = {String.valueOf(System.currentTimeMillis() - KEEP_MILLIS)};
        db.delete("flow", "begintime < ?", args);
        db.delete("event", "begintime < ?", args);
        return true;
    }
}
