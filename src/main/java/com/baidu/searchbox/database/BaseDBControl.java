/*
 * Base for helpers that each manage one table: a subclass supplies the table name and column
 * definitions, and this class builds and runs the schema SQL. The constructor falls back to the
 * shared SearchBox.db helper when none is passed, then wraps the resolved helper in an
 * OwnedDBControl that runs tasks on the scheduler's executor. Both schema helpers log SQL errors
 * in debug builds and swallow them instead of throwing.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;

public abstract class BaseDBControl<T> {
    public static final boolean DEBUG = SearchBoxApp.DEBUG;
    protected String tableName;
    protected Context mContext = SearchBoxApp.getAppContext();
    protected DBControl dbControl;
    protected SQLiteOpenHelper mOpenHelper;

    public abstract void onCreate(SQLiteDatabase db, int version);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Each entry is one column clause, joined with commas inside CREATE TABLE; a null or empty
     * array means no table is created.
     */
    protected abstract String[] getColumnDefinitions();

    protected BaseDBControl(String tableName, SQLiteOpenHelper openHelper) {
        this.tableName = tableName;
        TaskScheduler.TaskExecutor execute = TaskScheduler.getExecutor();
        // A null helper selects the app-wide SearchBox.db helper at DBControl.DB_VERSION, built
        // with the same executor.
        if (openHelper == null) {
            openHelper = DBControl.DbOpenHelper.getInstance(this.mContext, "SearchBox.db", DBControl.DB_VERSION, execute);
        }
        this.mOpenHelper = openHelper;
        // Runs after mOpenHelper is assigned, so the DBControl gets the resolved helper and never
        // the null argument.
        this.dbControl = new OwnedDBControl(this, this.mContext, execute, this.mOpenHelper);
    }

    protected void createTableIfNotExist(SQLiteDatabase db) {
        String[] columnInfoStrs;
        if (db == null) {
            if (DEBUG) {
                Log.w("BaseDBControl", "createTableIfNotExist: db is null.");
            }
            return;
        }
        columnInfoStrs = getColumnDefinitions();
        if (columnInfoStrs == null || columnInfoStrs.length == 0) {
            if (DEBUG) {
                Log.e("BaseDBControl", "createTableIfNotExist: columnInfoStrs is empty.");
            }
            return;
        }
        // Example: definitions {"_id INTEGER", "name TEXT"} on table t give CREATE TABLE IF NOT
        // EXISTS t( _id INTEGER, name TEXT);.
        boolean bFirst = true;
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(this.tableName).append("(");
        for (String columnInfoStr : columnInfoStrs) {
            if (bFirst) {
                sql.append(" ");
                bFirst = false;
            } else {
                sql.append(", ");
            }
            sql.append(columnInfoStr);
        }
        sql.append(");");
        if (DEBUG) {
            Log.i("BaseDBControl", "createTableIfNotExist: sqlStr=" + sql);
        }
        // Failures are only logged, so callers cannot tell from this method whether the table now
        // exists.
        try {
            db.execSQL(sql.toString());
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("BaseDBControl", "createTableIfNotExist", e);
            }
        }
    }

    protected static void alterTableAddColumn(SQLiteDatabase db, String tableName, String columnName, String columnType, String defaultValue) {
        StringBuffer sql = new StringBuffer();
        sql.append("ALTER TABLE ").append(tableName).append(" ADD ").append(columnName).append(" ").append(columnType);
        // A null defaultValue leaves out the DEFAULT clause; the value is appended verbatim, so a
        // string default must carry its own quotes.
        if (defaultValue != null) {
            sql.append(" DEFAULT ").append(defaultValue);
        }
        if (DEBUG) {
            Log.i("BaseDBControl", "alterTableAddColumn: sqlStr=" + sql.toString());
        }
        // Errors, such as adding a column that already exists, are swallowed, so running the same
        // upgrade twice does not throw.
        try {
            db.execSQL(sql.toString());
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("BaseDBControl", "alterTableAddColumn", e);
            }
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        return this.mOpenHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return this.mOpenHelper.getWritableDatabase();
    }
}
