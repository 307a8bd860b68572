/*
 * Starts a one-off copy of rows from the old navigator table into bookmarks on a background thread
 * named NavigatorTrans. The database is passed to NavigatorTransTask through the static mDb field,
 * which the task reads when it runs.
 */
package com.baidu.searchbox.websiterecommand;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;

/**
 * 类NavigatorTrans.java的实现描述：实现网址导航的旧数据，到收藏夹中
 */
public final class NavigatorTrans {

    static final boolean DEBUG = SearchBoxApp.DEBUG;

    public enum NavigatorEntry {
        _id, type, label, url, subkey;

        public static final String TABLE_NAME = "navigator";
    }

    static SQLiteDatabase mDb = null;

    /**
     * 实现网址导航的旧数据
     */
    public static void transferToBookmarks(SQLiteDatabase db, String dirName, Context context) {
        mDb = db;
        TaskScheduler.runInThread(new NavigatorTransTask(dirName, context), "NavigatorTrans");
    }

}
