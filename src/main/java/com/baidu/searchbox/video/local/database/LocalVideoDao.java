package com.baidu.searchbox.video.local.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the local video library: paths found by a scan go into local_video, and
 * paths that the user deleted go into local_video_blacklist so that no later scan brings them
 * back.
 */
public class LocalVideoDao {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = "LocalVideoDao";
    private static final String VIDEO_TABLE = "local_video";
    private static final String BLACKLIST_TABLE = "local_video_blacklist";
    private static final String VIDEO_PATH = VideoTable.COLUMNS[1];
    private static final String BLACKLIST_PATH = BlacklistTable.COLUMNS[1];

    private final VideoDatabaseHelper mHelper;

    public LocalVideoDao(Context context) {
        mHelper = new VideoDatabaseHelper(context);
    }

    /** The saved videos that are not blacklisted, in the order they were saved. */
    public List<VideoItem> queryVideoList() {
        List<VideoItem> list = new ArrayList<VideoItem>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + VIDEO_PATH + " FROM " + VIDEO_TABLE + " WHERE "
                + VIDEO_PATH + " NOT IN (SELECT " + BLACKLIST_PATH + " FROM " + BLACKLIST_TABLE
                + ") ORDER BY _id", null);
        try {
            while (cursor.moveToNext()) {
                list.add(toItem(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Every path the library knows, saved or blacklisted, so that a scan can skip them. */
    public List<VideoItem> getAllVideos() {
        List<VideoItem> list = new ArrayList<VideoItem>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + VIDEO_PATH + " FROM " + VIDEO_TABLE + " UNION SELECT "
                + BLACKLIST_PATH + " FROM " + BLACKLIST_TABLE, null);
        try {
            while (cursor.moveToNext()) {
                list.add(toItem(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Adds the paths that are not saved yet. */
    public void saveVideoList(List<VideoItem> videos) {
        if (videos == null) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (VideoItem item : videos) {
                if (!contains(db, VIDEO_TABLE, VIDEO_PATH, item.getPath())) {
                    ContentValues values = new ContentValues();
                    values.put(VIDEO_PATH, item.getPath());
                    db.insert(VIDEO_TABLE, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (DEBUG) {
            Log.d(TAG, "saved " + videos.size() + " videos");
        }
    }

    /** Removes the items from the saved videos. */
    public void deleteItems(List<VideoItem> videos) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        for (VideoItem item : videos) {
            db.delete(VIDEO_TABLE, VIDEO_PATH + "=?", new String[]{item.getPath()});
        }
    }

    /** Records the items in the blacklist, so that a scan does not add them again. */
    public void deleteRecords(List<VideoItem> videos) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        for (VideoItem item : videos) {
            if (!contains(db, BLACKLIST_TABLE, BLACKLIST_PATH, item.getPath())) {
                ContentValues values = new ContentValues();
                values.put(BLACKLIST_PATH, item.getPath());
                db.insert(BLACKLIST_TABLE, null, values);
            }
        }
    }

    private static boolean contains(SQLiteDatabase db, String table, String column, String path) {
        Cursor cursor = db.query(table, new String[]{column}, column + "=?", new String[]{path},
                null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static VideoItem toItem(String path) {
        VideoItem item = new VideoItem();
        item.setPath(path);
        return item;
    }
}
