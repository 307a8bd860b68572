/*
 * Stores per-account growth events in a SQLite table named event, each row holding an event id, a
 * time, a sign and a 0/1 upload flag. Writes (insert, mark uploaded, delete outside a window) are
 * wrapped in SqliteTransaction subclasses and run synchronously through runTransaction on the
 * calling thread. The two queries read directly from the readable database. getInstance must run
 * first to build the account-specific database helper.
 */
package com.baidu.searchbox.growth.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventStore extends GrowthDbControl {

    /**
     * Plain holder for one queried row. As a non-static inner class, each instance keeps a
     * reference to its EventStore.
     */
    public class EventRecord {
        public long time;
        public String sign;
    }

    private static EventStore sInstance;

    protected EventStore(Context context, Executor backgroundExecutor, SQLiteOpenHelper dbHelper) {
        super(context, backgroundExecutor, dbHelper);
    }

    /**
     * 创建表
     */
    public static String createTableSql() {
        // Executed by DbOpenHelper.onCreate when the account database file is first created.
        // upload starts as 0 for new rows and becomes 1 after markUploaded.
        return "CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT,event_id TEXT,upload INTEGER,sign TEXT,time LONG);";
    }

    /**
     * Each call builds a new single-thread executor, a new helper for this account and a new
     * store, and replaces the static reference. The application context is used so the helper does
     * not hold an Activity.
     */
    public static EventStore getInstance(Context context, String accountId) {
        ExecutorService service = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
        context = context.getApplicationContext();
        GrowthDbControl.DbOpenHelper dbHelper = GrowthDbControl.DbOpenHelper.create(context, service, accountId);
        sInstance = new EventStore(context, service, dbHelper);
        return sInstance;
    }

    public boolean insertEvent(String id, long t, String sign) {
        return this.runTransaction(new InsertEventTransaction(this, id, t, sign));
    }

    public boolean markUploaded(String id) {
        return this.runTransaction(new MarkUploadedTransaction(this, id));
    }

    /**
     * Returns rows for this id that are not yet uploaded and whose time lies in [start, end). For
     * example, with start 100 and end 200, a row at 100 is included and one at 200 is not. An
     * empty list comes back when nothing matches.
     */
    public List<EventRecord> queryPendingEvents(String id, long start, long end) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "event",
                new String[]{"time", "sign"},
                "event_id = ? AND upload = ?  AND time >= ?  AND time < ? ",
                new String[]{
                        id,
                        String.valueOf(0),
                        String.valueOf(start),
                        String.valueOf(end)
                },
                null/*groupby*/,
                null/*having*/,
                null/*sort*/
        );

        List<EventRecord> events = new ArrayList<>();
        // moveToFirst is false on an empty result, so the do-while body never reads a row that
        // does not exist.
        if (cursor != null && cursor.moveToFirst()) {
            final int timeCol = cursor.getColumnIndex("time");
            final int signCol = cursor.getColumnIndex("sign");
            do {
                long time = cursor.getLong(timeCol);
                String sign = cursor.getString(signCol);
                EventRecord record = new EventRecord();
                record.time = time;
                record.sign = sign;
                events.add(record);
            } while (cursor.moveToNext());
        }

        Utility.closeSafely(cursor);

        return events;
    }

    /**
     * Counts uploaded rows for this id in the same half-open time window. A null cursor counts as
     * 0.
     */
    public int countUploadedEvents(String id, long start, long end) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "event",
                new String[]{"time"},
                "event_id = ? AND upload = ?  AND time >= ?  AND time < ? ",
                new String[]{
                        id,
                        String.valueOf(1),
                        String.valueOf(start),
                        String.valueOf(end)
                },
                null/*groupby*/,
                null/*having*/,
                null/*sort*/
        );

        int count = cursor == null ? 0 : cursor.getCount();
        Utility.closeSafely(cursor);
        return count;
    }


    public boolean deleteEvents(long start, long end) {
        return this.runTransaction(new DeleteEventsTransaction(this, start, end));
    }
}
