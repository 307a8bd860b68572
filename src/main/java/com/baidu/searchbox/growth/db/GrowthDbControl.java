/*
 * Owns the SQLite helper for the growth database and runs each SqliteTransaction inside one
 * database transaction. It commits only when the transaction reports success and no exception
 * escapes. The nested helper names the file after a hash of the account id and creates the event
 * table from EventStore's schema. close releases the helper's connections.
 */
package com.baidu.searchbox.growth.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.config.SearchBoxConfig;

import java.io.Closeable;
import java.util.concurrent.Executor;

public class GrowthDbControl implements Closeable {

    private static final boolean DEBUG = SearchBoxConfig.isDebug();

    private static final String TAG = "GrowthDbControl";

    /**
     * Static, so every construction overwrites it, and all instances share the context of the most
     * recently built one.
     */
    protected static Context mContext;

    protected final Executor mExecutor;
    protected final SQLiteOpenHelper dbHelper;

    protected GrowthDbControl(Context context, Executor backgroundExecutor, SQLiteOpenHelper dbHelper) {
        this.mContext = context;
        this.mExecutor = backgroundExecutor;
        this.dbHelper = dbHelper;
    }

    /**
     * Runs on the calling thread. Returns false, and the changes are rolled back, when
     * performTransaction returns false or throws. The early return still passes through finally,
     * so endTransaction always runs and balances beginTransaction.
     */
    public boolean runTransaction(SqliteTransaction transaction) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean success = true;
        db.beginTransaction();
        try {
            success = transaction.performTransaction(db);
            if (!success) {
                return false;
            }
            // Without this mark, endTransaction rolls back everything performTransaction wrote.
            db.setTransactionSuccessful();
        } catch (RuntimeException runtimeException) {
            if (DEBUG) {
                Log.e(TAG, "SQLiteTransaction.run()", runtimeException);
            }
            success = false;
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "SQLiteTransaction.run()", e);
            }
            success = false;
        } finally {
            db.endTransaction();
        }

        return success;
    }

    /**
     * Close database.
     */
    @Override
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    protected static class DbOpenHelper extends SQLiteOpenHelper {

        /*
         * ************************版本变化**************************
         * 1.init
         *
         */
        private static final int DATABASE_V_1 /*初始*/= 1;

        /**
         * 数据库操作版本号
         */
        private static final int CUR_DB_VERSION = DATABASE_V_1;

        private DbOpenHelper(Context context, String name, int version) {
            super(context, name, null, version);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (DEBUG) {
                Log.d("GrowthDbControl", "Creating a new DB");
            }
            // Runs only when the file does not yet exist, so the event table is created once per
            // account database.
            db.execSQL(EventStore.createTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (DEBUG) {
                Log.d("GrowthDbControl", "Upgrading app, replacing DB from " + oldVersion + " to " + newVersion);
            }
            for (int version = oldVersion + 1; version <= newVersion; version++) {

            }
        }

        /**
         * The file name is SearchBox_Growth_ followed by the MD5 text of the account id,
         * upper-cased by the %S conversion, so each account gets its own database. A null
         * accountId throws. The helper only opens the file on the first getReadableDatabase or
         * getWritableDatabase call.
         */
        public static DbOpenHelper create(Context context, Executor backgroundExecutor, String accountId) {
            if (DEBUG) {
                Log.i(TAG, "current  db version = " + CUR_DB_VERSION);
            }
            synchronized (DbOpenHelper.class) {
                String dbName = String.format("SearchBox_Growth_%S.db", Md5Utils.toMd5(accountId.getBytes(), false));
                return new DbOpenHelper(context, dbName, CUR_DB_VERSION);
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

    }
}
