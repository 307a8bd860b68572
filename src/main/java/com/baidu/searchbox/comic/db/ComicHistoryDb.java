/*
 * Gives one shared access object for the comic reading-history table and defines that table's
 * schema. getInstance builds the object once and keeps returning it whatever name is passed, until
 * close clears the static reference so the next call builds a fresh one.
 */
package com.baidu.searchbox.comic.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.sync.storage.db.SyncCallbacks;
import com.baidu.searchbox.sync.storage.db.SyncDbHelpers;

public class ComicHistoryDb extends SyncCallbacks {
    /**
     * Projection names in the same order as the column definitions below; keep both lists in step
     * when adding a column.
     */
    public static final String[] HISTORY_COLUMNS = {"_id", "comic_id", "comic_name", "author", "cover_url", "total_chapter_count", "read_chapter_info", "status", "last_read_time", "last_time", "need_new_tip", "tags", "save_content", "extra1", "extra2"};
    private static ComicHistoryDb sInstance;

    public static ComicHistoryDb getDefault() {
        return getInstance("anony");
    }

    public static synchronized ComicHistoryDb getInstance(String name) {
        if (sInstance == null) {
            sInstance = new ComicHistoryDb(name);
        }
        return sInstance;
    }

    // The history table always lives in the anonymous account's database.
    protected ComicHistoryDb(String name) {
        super(SyncDbHelpers.getDbHelper("anony"));
    }

    @Override
    public void close() {
        super.close();
        sInstance = null;
    }

    protected static String[] getColumnDefinitions() {
        // ON CONFLICT REPLACE makes a new row with an existing comic_id replace the old row.
        return new String[]{"_id INTEGER PRIMARY KEY AUTOINCREMENT", "comic_id TEXT NOT NULL", "comic_name TEXT NOT NULL", "author TEXT", "cover_url TEXT", "total_chapter_count TEXT", "read_chapter_info TEXT", "status TEXT", "last_read_time TEXT NOT NULL", "last_time TEXT", "need_new_tip TEXT", "tags TEXT", "save_content TEXT", "extra1 TEXT", "extra2 TEXT", "UNIQUE(comic_id) ON CONFLICT REPLACE"};
    }

    public static void createTable(SQLiteDatabase db) {
        executeCreateTable(db, getColumnDefinitions(), "comic_history");
    }
}
