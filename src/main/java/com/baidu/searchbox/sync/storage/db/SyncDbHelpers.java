package com.baidu.searchbox.sync.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.comic.db.ComicHistoryDb;
import com.baidu.searchbox.comic.db.ComicShelfDb;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.business.favor.db.FavorDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one database for each account name ("anony" before sign-in, else the uid), named
 * "sync_<name>.db", holding the synced tables: favor, comic_shelf and comic_history.
 */
public final class SyncDbHelpers {

    private static final int DB_VERSION = 1;

    private static final Map<String, SQLiteOpenHelper> sHelpers = new HashMap<String, SQLiteOpenHelper>();

    private SyncDbHelpers() {
    }

    /** The open helper of the account's database, made on first use. */
    public static synchronized SQLiteOpenHelper getDbHelper(String name) {
        SQLiteOpenHelper helper = sHelpers.get(name);
        if (helper == null) {
            helper = new Helper(AppContextHolder.getAppContext(), "sync_" + name + ".db");
            sHelpers.put(name, helper);
        }
        return helper;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context, String dbName) {
            super(context, dbName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            FavorDatabase.createTable(db);
            ComicShelfDb.createTable(db);
            ComicHistoryDb.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
