/*
 * Gives one access object per account name for the comic shelf table, cached in a concurrent map,
 * and defines that table's schema. getInstance looks the name up, and on a miss creates and caches
 * an object backed by that name's database helper. close drops that object's map entries, so a
 * later call for the same name builds a new one.
 */
package com.baidu.searchbox.comic.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.baidu.searchbox.sync.storage.db.SyncCallbacks;
import com.baidu.searchbox.sync.storage.db.SyncDbHelpers;

public class ComicShelfDb extends SyncCallbacks {
    public static final String[] SHELF_COLUMNS = {"_id", "comic_id", "comic_name", "author", "cover_url", "total_chapter_count", "read_chapter_info", "status", "create_time", "last_time", "need_new_tip", "tags", "save_content", "extra1", "extra2"};
    /**
     * Holds whichever instance getInstance most recently returned.
     */
    private static ComicShelfDb sInstance;
    private static ConcurrentHashMap<String, ComicShelfDb> sInstances = new ConcurrentHashMap();

    public static ComicShelfDb getDefault() {
        return getInstance("anony");
    }

    public static synchronized ComicShelfDb getInstance(String name) {
        sInstance = sInstances.get(name);
        if (sInstance == null) {
            sInstance = new ComicShelfDb(name);
            sInstances.put(name, sInstance);
        }
        return sInstance;
    }

    protected ComicShelfDb(String name) {
        super(SyncDbHelpers.getDbHelper(name));
    }

    @Override
    public void close() {
        super.close();
        Iterator it = sInstances.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ComicShelfDb> entry = (Map.Entry) it.next();
            // Matches by value, so every key mapped to this object is removed.
            if (entry != null && equals(entry.getValue())) {
                it.remove();
            }
        }
    }

    protected static String[] getColumnDefinitions() {
        // Same layout as the history table, except that create_time takes the place of
        // last_read_time as the required time column.
        return new String[]{"_id INTEGER PRIMARY KEY AUTOINCREMENT", "comic_id TEXT NOT NULL", "comic_name TEXT NOT NULL", "author TEXT", "cover_url TEXT", "total_chapter_count TEXT", "read_chapter_info TEXT", "status TEXT", "create_time TEXT NOT NULL", "last_time TEXT", "need_new_tip TEXT", "tags TEXT", "save_content TEXT", "extra1 TEXT", "extra2 TEXT", "UNIQUE(comic_id) ON CONFLICT REPLACE"};
    }

    public static void createTable(SQLiteDatabase db) {
        executeCreateTable(db, getColumnDefinitions(), "comic_shelf");
    }
}
