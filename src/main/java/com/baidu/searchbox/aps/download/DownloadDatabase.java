/*
 * Persists download task records in a single SQLite table. Reads (queryAll, queryByUrl) run on the
 * caller's thread and return DownloadInfo objects built from cursor columns by position. Writes
 * (insert, update, delete) are wrapped in a DbTransaction and handed to execute, which queues them
 * on a single-thread executor. Writes therefore run one at a time in submission order, and a read
 * issued right after a write may not see it yet. The singleton and its executor are created
 * together in getInstance.
 */
package com.baidu.searchbox.aps.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.megapp.util.MegUtils;
import com.baidu.searchbox.aps.base.db.DbTransaction;
import com.baidu.searchbox.aps.download.DownloadManager2.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "dl.db";
    /**
     * Raising this runs onUpgrade, which discards every stored row.
     */
    private static final int DB_VERSION = 3;

    private static DownloadDatabase instance;
    /**
     * Created only in getInstance together with the instance; the constructor is private, so
     * execute always finds it set.
     */
    private static Executor executor;

    private DownloadDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = new DownloadDatabase(context);
                    // One worker thread serializes all writes.
                    executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
                }
            }
        }
        return instance;
    }

    public List<DownloadInfo> queryAll() {
        // The column order must match the indices read in DownloadInfo(Cursor), with url last at
        // index 13.
        String sql = "SELECT host, file_path, state, is_cancel, is_pause, current_bytes, total_bytes, start_time, update_time, pause_time, total_time, speed, fail_msg, url FROM download_info";

        List<DownloadInfo> taskInfos = new ArrayList<DownloadInfo>();
        Cursor c = getReadableDatabase().rawQuery(sql, null);
        try {
            // An empty table yields an empty list, not null.
            if (c.moveToFirst()) {
                do {
                    taskInfos.add(new DownloadInfo(c));
                } while (c.moveToNext());
            }
        } finally {
            // Closed in finally, so the cursor is released even if a row fails to convert.
            c.close();
        }
        return taskInfos;
    }

    public void insert(final DownloadInfo info) {
        execute(new DbTransaction() {
            @Override
            protected boolean doInTransaction(SQLiteDatabase db) {
                try {
                    // Booleans are stored as 1 or 0 and the status as its enum name, which
                    // DownloadStatus.parse reads back.
                    db.execSQL("INSERT INTO download_info(host, url, file_path, state, is_cancel, is_pause, current_bytes, total_bytes, start_time, update_time, pause_time, total_time, speed, fail_msg) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[] { info.host, info.url, info.file.getAbsolutePath(),
                                    info.status.toString(), info.cancelled ? 1 : 0,
                                    info.paused ? 1 : 0, info.currentBytes, info.totalBytes,
                                    info.startTime, info.updateTime, info.pauseTime, info.totalTime,
                                    info.speed, info.failMsg });
                    return true;
                } catch (Exception e) {
                    if (MegUtils.isDebug()) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }
        });
    }

    /**
     * Returns at once; the transaction runs later on the executor thread, which opens the writable
     * database there.
     */
    public void execute(final DbTransaction transaction) {
        Runnable dbRunnable = new Runnable() {
            @Override
            public void run() {
                transaction.runInTransaction(getWritableDatabase());
            }
        };
        executor.execute(dbRunnable);
    }

    public void delete(final String url) {
        execute(new DbTransaction() {
            @Override
            protected boolean doInTransaction(SQLiteDatabase db) {
                try {
                    // Removes every row with this url.
                    db.execSQL("DELETE FROM download_info WHERE url=?", new String[] { url });
                    return true;
                } catch (Exception e) {
                    if (MegUtils.isDebug()) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }
        });
    }

    public DownloadInfo queryByUrl(String url) {
        // The url column is left out, so the result is built with the url passed in. Only the
        // first matching row is returned, and null when none match.
        String sql = "SELECT host, file_path, state, is_cancel, is_pause, current_bytes, total_bytes, start_time, update_time, pause_time, total_time, speed, fail_msg FROM download_info WHERE url=?";
        Cursor c = getReadableDatabase().rawQuery(sql, new String[] { url });
        try {
            return c.moveToFirst() ? new DownloadInfo(url, c) : null;
        } finally {
            c.close();
        }
    }

    public void update(final DownloadInfo info) {
        execute(new DbTransaction() {
            @Override
            protected boolean doInTransaction(SQLiteDatabase db) {
                try {
                    // Rows are matched on url, so an info that was never inserted updates nothing.
                    db.execSQL("UPDATE download_info SET host=?, state=?, is_cancel=?, is_pause=?, current_bytes=?, total_bytes=?, start_time=?, update_time=?, pause_time=?, total_time=?, speed=?, fail_msg=? WHERE url=?",
                            new Object[] { info.host, info.status.toString(), info.cancelled,
                                    info.paused, info.currentBytes, info.totalBytes, info.startTime,
                                    info.updateTime, info.pauseTime, info.totalTime, info.speed,
                                    info.failMsg, info.url });
                    return true;
                } catch (Exception e) {
                    if (MegUtils.isDebug()) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download_info" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT" + ", host CHAR" + ", url CHAR"
                + ", file_path CHAR" + ", state CHAR" + ", is_cancel INTEGER" + ", is_pause INTEGER"
                + ", current_bytes INTEGER" + ", total_bytes INTEGER" + ", start_time INTEGER"
                + ", update_time INTEGER" + ", pause_time INTEGER" + ", total_time INTEGER"
                + ", speed INTEGER" + ", fail_msg CHAR" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: any version change drops the table and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS download_info");
        onCreate(db);
    }

    /**
     * One download record as stored in download_info; progress lives in memory only and is never
     * written.
     */
    public static class DownloadInfo {
        String host;
        File file;
        DownloadStatus status = DownloadStatus.NOT_START_YET;
        boolean cancelled = false;
        boolean paused = false;
        String url;
        int currentBytes = 0;
        int totalBytes = 0;
        float progress = 0f;
        long startTime = 0;
        long updateTime = 0;
        long pauseTime = 0;
        long totalTime = 0;
        int speed = 0;

        String failMsg;

        public DownloadInfo() {
        }

        public DownloadInfo(Cursor c) {
            host = c.getString(0);
            file = new File(c.getString(1));
            // Empty or unknown state strings become NONE instead of throwing.
            status = DownloadStatus.parse(c.getString(2));
            cancelled = c.getInt(3) != 0;
            paused = c.getInt(4) != 0;
            currentBytes = c.getInt(5);
            totalBytes = c.getInt(6);
            startTime = c.getLong(7);
            updateTime = c.getLong(8);
            pauseTime = c.getLong(9);
            totalTime = c.getLong(10);
            speed = c.getInt(11);
            failMsg = c.getString(12);
            url = c.getString(13);
        }

        /**
         * Same mapping as the single-cursor constructor, for queries that leave out the url
         * column.
         */
        public DownloadInfo(String url, Cursor c) {
            this.url = url;
            host = c.getString(0);
            file = new File(c.getString(1));
            status = DownloadStatus.parse(c.getString(2));
            cancelled = c.getInt(3) != 0;
            paused = c.getInt(4) != 0;
            currentBytes = c.getInt(5);
            totalBytes = c.getInt(6);
            startTime = c.getLong(7);
            updateTime = c.getLong(8);
            pauseTime = c.getLong(9);
            totalTime = c.getLong(10);
            speed = c.getInt(11);
            failMsg = c.getString(12);
        }
    }
}
