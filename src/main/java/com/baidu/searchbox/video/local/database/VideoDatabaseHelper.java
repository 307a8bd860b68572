/*
 * SQLiteOpenHelper for the local_videos.db file at schema version 2, which creates the video and
 * blacklist tables from the statements in VideoTable and BlacklistTable. Any upgrade drops both
 * tables and recreates them, so stored rows are lost.
 */
package com.baidu.searchbox.video.local.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.SearchBoxApp;

public class VideoDatabaseHelper extends SQLiteOpenHelper {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    public VideoDatabaseHelper(Context context) {
        super(context, "local_videos.db", null, 2);
    }

    public void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL(VideoTable.getCreateTableSql());
            database.execSQL(BlacklistTable.getCreateTableSql());
        } catch (SQLException e) {
            // SQL errors are rethrown only in debug builds; otherwise they are swallowed, and the
            // tables may be missing.
            if (DEBUG) {
                throw e;
            }
        }

    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            database.execSQL(VideoTable.getDropTableSql());
            database.execSQL(BlacklistTable.getDropTableSql());
        } catch (SQLException e) {
            if (DEBUG) {
                throw e;
            }
        }

        this.onCreate(database);
    }
}
