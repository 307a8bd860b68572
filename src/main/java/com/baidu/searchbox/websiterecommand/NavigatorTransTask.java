/*
 * Copies each labelled row of the navigator table into bookmarks under one directory, inside a
 * single transaction on the database NavigatorTrans stored. It first counts matching tables in
 * sqlite_master. Only when the navigator table exists does it create the directory if needed,
 * insert the bookmarks and set the navigator_upgrade preference. The transaction is marked
 * successful whenever no exception is thrown, whether or not the table existed, and the finally
 * block ends it. SQLExceptions are printed and then dropped.
 */
package com.baidu.searchbox.websiterecommand;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.bookmark.BookmarkUtils;
import com.baidu.searchbox.util.Utility;

import java.util.Date;

final class NavigatorTransTask implements Runnable {
    /**
     * Name of the bookmarks directory: it is looked up or created in bookmarksdir, and it is also
     * the directory value of each copied bookmark.
     */
    final String dirName;
    final Context context;

    NavigatorTransTask(String dirName, Context context) {
        this.dirName = dirName;
        this.context = context;
    }

    @Override
    public void run() {
        // Start time, used only for the debug timing log.
        long start = System.currentTimeMillis();
        // When mDb is null the task does nothing, and the upgrade preference is not set.
        if (NavigatorTrans.mDb != null) {
            if (NavigatorTrans.DEBUG) {
                Log.d("NavigatorTrans", "navigator trans begin");
            }
            try {
                NavigatorTrans.mDb.beginTransaction();
                Cursor cursorTab = null;
                try {
                    // count(*) always returns one row, so the table check depends on the count
                    // value being above 0.
                    cursorTab = NavigatorTrans.mDb.rawQuery(
                            "select count(*) as c from sqlite_master where type='table' and name="
                                    + "'navigator'", null);
                    if (cursorTab != null && cursorTab.getCount() > 0 && cursorTab.moveToFirst()
                            && cursorTab.getInt(0) > 0) {
                        if (NavigatorTrans.DEBUG) {
                            Log.d("NavigatorTrans", "table exists");
                        }
                        Cursor cursorDb = NavigatorTrans.mDb.query(
                                NavigatorTrans.NavigatorEntry.TABLE_NAME, null, null, null, null,
                                null, null);
                        StringBuilder sql = new StringBuilder("INSERT INTO ");
                        sql.append("bookmarks").append("(");
                        sql.append(BookmarkUtils.BookmarkColumns.CREATED).append(",");
                        sql.append(BookmarkUtils.BookmarkColumns.TITLE).append(",");
                        sql.append(BookmarkUtils.BookmarkColumns.URL).append(",");
                        sql.append(BookmarkUtils.BookmarkColumns.BOOKMARK).append(",");
                        sql.append(BookmarkUtils.BookmarkColumns.DIRECTORY);
                        sql.append(") VALUES(?,?,?,?,?)");
                        // The statement is compiled once and rebound for each row. All five
                        // parameters are bound every time, so no value carries over from the
                        // previous row.
                        SQLiteStatement stmt = NavigatorTrans.mDb.compileStatement(sql.toString());
                        // An empty navigator table creates no directory and no bookmarks, yet the
                        // preference below is still set.
                        if (cursorDb != null && cursorDb.getCount() > 0) {
                            StringBuilder dirSql = new StringBuilder("name = ?");
                            Cursor cursorTemp = NavigatorTrans.mDb.query(
                                    "bookmarksdir", new String[] {
                                        "name"
                                    }, dirSql.toString(), new String[] {
                                        dirName
                                    }, null, null, null);
                            // The directory is inserted only when no row with this name exists, so
                            // running again does not add a second one.
                            if (cursorTemp == null
                                    || cursorTemp != null && cursorTemp.getCount() == 0) {
                                SQLiteStatement dirStmt = NavigatorTrans.mDb
                                        .compileStatement("INSERT INTO bookmarksdir(name,created) VALUES(?,?)");
                                dirStmt.bindString(1, dirName);
                                // The directory's creation time is bound as epoch milliseconds in
                                // a long, while bookmark times below are bound as text.
                                long crateTime = new Date().getTime();
                                dirStmt.bindLong(2, crateTime);
                                long id = dirStmt.executeInsert();
                                if (NavigatorTrans.DEBUG) {
                                    Log.d("NavigatorTrans", "isnert book dir ids:" + id);
                                }
                            }
                            Utility.closeSafely(cursorTemp);
                            while (cursorDb.moveToNext()) {
                                String label = cursorDb.getString(cursorDb
                                        .getColumnIndex(NavigatorTrans.NavigatorEntry.label.name()));
                                String url = cursorDb.getString(cursorDb
                                        .getColumnIndex(NavigatorTrans.NavigatorEntry.url.name()));
                                // Rows with a null or empty label are skipped, and a null url is
                                // stored as SQL NULL.
                                if (label != null && !"".equals(label)) {
                                    // Each bookmark's created value is the current time in
                                    // milliseconds as text, and the bookmark column gets the text
                                    // "1".
                                    stmt.bindString(1, String.valueOf(new Date().getTime()));
                                    stmt.bindString(2, label);
                                    if (url != null) {
                                        stmt.bindString(3, url);
                                    } else {
                                        stmt.bindNull(3);
                                    }
                                    stmt.bindString(4, String.valueOf(1));
                                    stmt.bindString(5, dirName);
                                    long id = stmt.executeInsert();
                                    if (NavigatorTrans.DEBUG) {
                                        Log.d("NavigatorTrans", "insert id:" + id);
                                        Log.d("NavigatorTrans", "label:" + label);
                                        Log.d("NavigatorTrans", "url:" + url);
                                    }
                                }
                            }
                        }
                        Utility.closeSafely(cursorDb);
                        SharedPreferences sp = PreferenceManager
                                .getDefaultSharedPreferences(context.getApplicationContext());
                        SharedPreferences.Editor editor = sp.edit();
                        // Set only on the path where the table exists, so a missing table leaves
                        // this preference unset.
                        editor.putBoolean("navigator_upgrade", true);
                        editor.commit();
                        if (NavigatorTrans.DEBUG) {
                            Log.d("NavigatorTrans", "navigator trans end");
                            Log.d("NavigatorTrans", "time cost:" + (System.currentTimeMillis() - start));
                        }
                    } else {
                        if (NavigatorTrans.DEBUG) {
                            Log.d("NavigatorTrans", "table not exist");
                        }
                    }
                    // Reached on both branches, so a missing table still ends as a successful
                    // transaction. An exception above skips this line, and endTransaction then
                    // rolls back the inserts.
                    NavigatorTrans.mDb.setTransactionSuccessful();
                } finally {
                    NavigatorTrans.mDb.endTransaction();
                    // Closes the table-check cursor after the transaction ends, also when an
                    // exception was thrown.
                    Utility.closeSafely(cursorTab);
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }
    }
}
