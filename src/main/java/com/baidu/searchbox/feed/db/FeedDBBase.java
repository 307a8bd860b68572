package com.baidu.searchbox.feed.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.baidu.searchbox.feed.FeedRuntime;

import java.util.concurrent.Executor;

/**
 * Base of the feed's database control: the open helper, and an executor on which the writes run
 * off the calling thread, each in its own transaction.
 */
public abstract class FeedDBBase {

    /** Version 6 added the tab id column; {@link FeedDBHelper} upgrades older files in steps. */
    public static final int DB_VERSION = 6;

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private static final String TAG = "FeedDBBase";

    protected final Executor executor;
    protected final SQLiteOpenHelper dbHelper;

    protected FeedDBBase(Executor executor, SQLiteOpenHelper openHelper) {
        this.executor = executor;
        this.dbHelper = openHelper;
    }

    /** Runs the task on the database executor. */
    protected void execute(Runnable task) {
        executor.execute(task);
    }

    /** A write that runs in one transaction; an error rolls it back and is logged. */
    abstract static class Transaction implements Runnable {

        final FeedDBBase control;

        Transaction(FeedDBBase control) {
            this.control = control;
        }

        /** Does the work on the open, writable database. */
        protected abstract void performTransaction(SQLiteDatabase db);

        @Override
        public void run() {
            SQLiteDatabase db;
            try {
                db = control.dbHelper.getWritableDatabase();
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "open failed", e);
                }
                return;
            }
            db.beginTransaction();
            try {
                performTransaction(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, getClass().getSimpleName() + " failed", e);
                }
            } finally {
                db.endTransaction();
            }
        }
    }
}
