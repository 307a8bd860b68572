package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * One unit of database work. A subclass writes its statements in performTransaction and returns
 * true to commit; run wraps them in a SQLite transaction so that no caller forgets to begin, mark
 * or end it.
 */
public abstract class DbTransaction {
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private static final String TAG = "DbTransaction";

    /** True once run has returned, whatever its outcome. */
    private boolean finished = false;
    /** True when the last run committed. */
    private boolean success = false;

    /**
     * Does the work inside the open transaction. Returning false rolls it back.
     */
    protected abstract boolean performTransaction(SQLiteDatabase db);

    /**
     * Runs performTransaction in a transaction on the given database. The flags are reset first,
     * so a reused task never reports an earlier run; an exception rolls back and counts as failure.
     */
    public void run(SQLiteDatabase db) {
        finished = false;
        success = false;
        db.beginTransaction();
        try {
            if (performTransaction(db)) {
                db.setTransactionSuccessful();
                success = true;
            }
        } catch (RuntimeException e) {
            if (DEBUG) {
                Log.e(TAG, "performTransaction failed", e);
            }
        } finally {
            db.endTransaction();
            finished = true;
        }
    }

    /** Whether run has completed. */
    public boolean isFinished() {
        return finished;
    }

    /** Whether the last run committed its work. */
    public boolean isSuccess() {
        return success;
    }
}
