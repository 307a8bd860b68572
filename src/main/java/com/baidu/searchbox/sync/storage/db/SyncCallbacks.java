package com.baidu.searchbox.sync.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base of the synced stores (favorites, comic shelf, comic history). Each store sits in the
 * database that SyncDbHelpers keeps for one account; transactions run at once through
 * runTransaction or in the background, one at a time, through postTransaction.
 */
public abstract class SyncCallbacks {

    /** Told after a transaction has committed. */
    public interface SyncFinishedListener {
        void onFinished();
    }

    /** Shared by every store, so background writes never overlap. */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final SQLiteOpenHelper mDbHelper;

    protected SyncCallbacks(SQLiteOpenHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return mDbHelper.getWritableDatabase();
    }

    /** Runs the transaction on the calling thread; returns whether it committed. */
    public boolean runTransaction(SyncTransaction transaction) {
        return runTransaction(transaction, null);
    }

    /**
     * Runs the transaction on the calling thread and tells the listener, which may be null, when
     * it committed.
     */
    public boolean runTransaction(SyncTransaction transaction, SyncFinishedListener listener) {
        transaction.run(getWritableDatabase());
        boolean success = transaction.isSuccess();
        if (success && listener != null) {
            listener.onFinished();
        }
        return success;
    }

    /** Queues the transaction on the shared background thread. */
    public void postTransaction(final SyncTransaction transaction) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runTransaction(transaction);
            }
        });
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Creates the table if it is missing, from column definitions such as "_id INTEGER PRIMARY
     * KEY" and table constraints.
     */
    protected static void executeCreateTable(SQLiteDatabase db, String[] columns, String table) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + TextUtils.join(", ", columns) + ")");
    }
}
