package com.baidu.searchbox.feed.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the feed's database (HomeFeed.db): creates the feed list table and adds the columns that
 * later versions brought, in the order of {@link FeedDBControl.FeedListTable}.
 */
public class FeedDBHelper extends SQLiteOpenHelper {

    private static FeedDBHelper sHelper;

    private FeedDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** One helper per process, for the first name and version asked for. */
    public static synchronized SQLiteOpenHelper getHelper(Context context, String name, int version) {
        if (sHelper == null) {
            sHelper = new FeedDBHelper(context, name, version);
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FeedDBControl.getInstance().getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FeedDBControl control = FeedDBControl.getInstance();
        if (oldVersion < 2) {
            db.execSQL(control.getAddIsDisplayedSql());
        }
        if (oldVersion < 3) {
            db.execSQL(control.getAddIsttsSql());
        }
        if (oldVersion < 4) {
            db.execSQL(control.getAddIsttsBodySql());
        }
        if (oldVersion < 5) {
            db.execSQL(control.getAddReportDisplaySql());
        }
        if (oldVersion < 6) {
            db.execSQL(control.getAddTabIdSql());
        }
    }
}
