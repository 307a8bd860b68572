/*
 * Caches byte payloads keyed by URL in the urldata_cache table of the shared SearchBox.db
 * database. The static SQL builders supply the table and an insert trigger that trims it. saveData
 * stamps the current time, and saveValues then checks hasData synchronously to pick either an
 * update or an insert transaction, which it hands to executeTask. getData and hasData query the
 * readable database on the calling thread through an escaped URL selection and close their cursors
 * before returning.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.Utility;

import java.util.concurrent.Executor;

/**
 * Url cache manager
 */
public class UrlDataCacheControl extends DBControl {
    private static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & true);
    private static UrlDataCacheControl sInstance;

    public UrlDataCacheControl(Context context, Executor executor,
            SQLiteOpenHelper dbOpenHelper) {
        super(context, executor, dbOpenHelper);
    }

    public enum UrlDataCacheColumn {
        _id, url, data, update_time, priority;
        static final String TABLE_NAME = "urldata_cache";
        static final String TRIGGER_NAME = "auto_trim";
    }

    /**
     * _id autoincrements and data may be NULL; priority defaults to 0, and because saveData never
     * sets it, rows saved through this class keep 0.
     */
    public static String getCreateTableSql() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ").append(UrlDataCacheColumn.TABLE_NAME).append(" (");
        buffer.append(UrlDataCacheColumn._id)
        .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
        .append(UrlDataCacheColumn.url).append(" TEXT,")
        .append(UrlDataCacheColumn.data).append(" BLOB DEFAULT NULL,")
        .append(UrlDataCacheColumn.update_time).append(" LONG,")
        .append(UrlDataCacheColumn.priority).append(" INTEGER NOT NULL DEFAULT 0")
        .append(");");
        return buffer.toString();
    }

    /**
     * The trigger fires once the row count exceeds SUM_SAVE_NUM and then keeps only the
     * MAX_TRIM_NUM newest rows by update_time.
     */
    private static final int SUM_SAVE_NUM = 20;
    private static final int MAX_TRIM_NUM = 10;

    /**
     * Example: inserting the 21st row makes count(*) 21 > 20, so every row outside the 10 with the
     * largest update_time is deleted, leaving 10; rows 11 through 20 then accumulate before the
     * trigger fires again.
     */
    public static String getCreateTriggerSql() {
        return String.format("CREATE TRIGGER %1$s AFTER INSERT ON %2$s WHEN ( SELECT count(*) FROM %2$s) > %3$d" +
                " BEGIN DELETE FROM %2$s WHERE ( _id NOT IN (SELECT _id " +
                " FROM %2$s ORDER BY %4$s DESC LIMIT %5$d)); END",
                UrlDataCacheColumn.TRIGGER_NAME,
                UrlDataCacheColumn.TABLE_NAME,
                SUM_SAVE_NUM,
                UrlDataCacheColumn.update_time.name(),
                MAX_TRIM_NUM);
    }

    /**
     * Same double-checked lazy creation as TaskControl, sharing the SearchBox.db helper and the
     * scheduler executor.
     */
    public static UrlDataCacheControl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UrlDataCacheControl.class) {
                if (sInstance == null) {
                    TaskScheduler.TaskExecutor executor = TaskScheduler.getExecutor();
                    Context appContext = context.getApplicationContext();
                    final DbOpenHelper helper = DbOpenHelper.getInstance(appContext, "SearchBox.db", DB_VERSION, executor);
                    sInstance = new UrlDataCacheControl(appContext, executor, helper);
                }
            }
        }
        return sInstance;
    }

    /**
     * Null or empty urls are ignored. The trim trigger orders by the timestamp taken here, so
     * saving a url again marks it as newest.
     */
    public void saveData(String url, byte[] data) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(UrlDataCacheColumn.url.name(), url);
        values.put(UrlDataCacheColumn.data.name(), data);
        values.put(UrlDataCacheColumn.update_time.name(),
                System.currentTimeMillis());
        saveValues(values);
    }

    private void saveValues(ContentValues values) {
        final String url = values.getAsString(UrlDataCacheColumn.url.name());
        // The existence query runs here on the caller's thread before the task is queued, so the
        // caller blocks on a database read.
        final boolean update = hasData(url);
        // The update task also receives the url to locate the existing row; the insert needs only
        // the values.
        final DbTransaction task = update ? new UpdateUrlDataCacheTask(this, values,
                url) : new InsertUrlDataCacheTask(this, values);
        executeTask(task);
    }

    /**
     * Returns false for an empty url, otherwise true when at least one row has exactly that url;
     * the cursor is closed in finally even if the query throws.
     */
    public boolean hasData(String url) {
        boolean hasData = false;
        if (TextUtils.isEmpty(url)) {
            return hasData;
        }
        Cursor cursor = null;
        try {
            cursor = queryColumns(new String[] { UrlDataCacheColumn.url.name() }, buildUrlSelection(url));
            if (cursor != null && (cursor.getCount() != 0)) {
                hasData = true;
            }
        } finally {
            Utility.closeSafely(cursor);
        }
        return hasData;
    }

    /**
     * Returns null for an empty url, a null cursor, no matching row, or an SQLException while
     * reading the cursor; the query itself sits outside the try, so its failures propagate. With
     * duplicate rows, only the blob of the first returned row is used.
     */
    public byte[] getData(String url) {
        byte[] data = null;
        if (TextUtils.isEmpty(url)) {
            return data;
        }
        String selection = buildUrlSelection(url);
        Cursor cursor = queryColumns(new String[] { UrlDataCacheColumn.data.name() }, selection);
        try {
            if (cursor == null) {
                return data;
            }
            if (cursor.moveToFirst()) {
                data = cursor.getBlob(cursor.getColumnIndex(UrlDataCacheColumn.data.name()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(cursor);
        }
        return data;
    }

    /**
     * For example, a'b becomes url='a''b': the value is wrapped in single quotes and inner quotes
     * are doubled. String.valueOf turns null into the text null, though the public callers reject
     * empty urls first.
     */
    final String buildUrlSelection(String url) {
        // Escape the url as an SQL string literal
        return UrlDataCacheColumn.url.name() + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(url));
    }

    /**
     * No selection arguments are passed because the selection already embeds the escaped literal.
     */
    private Cursor queryColumns(String[] columns, String selction) {
        return mOpenHelper.getReadableDatabase().query(UrlDataCacheColumn.TABLE_NAME, columns, selction, null,
                null, null, null);
    }
}
