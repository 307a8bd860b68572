/*
 * Brings the local searchboxdownload table in line with the Downloads content provider. In one
 * transaction on the given database, it reads every download id and checks for an existing row
 * with booktype 0 or 1. If there is none, it inserts a row holding only download_id. The elapsed
 * time is logged in debug builds, and a null database makes the run do nothing.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.searchbox.downloads.Downloads;
import com.baidu.searchbox.util.Utility;

class SearchBoxDownloadSyncTask implements Runnable {
    final DBControl.DbOpenHelper helper;
    final SQLiteDatabase db;
    SearchBoxDownloadSyncTask(DBControl.DbOpenHelper helper, SQLiteDatabase db) {
        this.helper = helper;
        this.db = db;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        if (this.db != null) {
            try {
                // The transaction groups all inserts, and they are committed only if
                // setTransactionSuccessful is reached.
                this.db.beginTransaction();
                long time = System.currentTimeMillis();
                String[] projection = new String[]{"_id", "hint", "mimetype"};
                cursor = DBControl.mContext.getApplicationContext().getContentResolver().query(Downloads.Content.CONTENT_URI, projection, null, null, null);
                if (cursor != null) {
                    int index = cursor.getColumnIndex("_id");
                    // Add a searchboxdownload row for every download that has none yet.
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(index);
                        Cursor cursorold = null;
                        try {
                            // Example: id 42 gives the condition download_id=? AND booktype in ( 0
                            // , 1) with the argument "42".
                            cursorold = this.db.query("searchboxdownload", null, new StringBuilder(256).append(SearchBoxDownloadControl.SearchBoxDownloadTable.download_id.name()).append("=? AND ").append(SearchBoxDownloadControl.SearchBoxDownloadTable.booktype.name()).append(" in ( ").append(0).append(" , ").append(1).append(")").toString(), new String[]{String.valueOf(id)}, null, null, null);
                            // An empty result means there is no row yet; a null cursor skips the
                            // insert.
                            if (cursorold != null && !cursorold.moveToFirst()) {
                                ContentValues value = new ContentValues();
                                value.put(SearchBoxDownloadControl.SearchBoxDownloadTable.download_id.name(), Integer.valueOf(id));
                                // The new row sets only download_id, so the other columns are left
                                // to the table's defaults.
                                this.db.insert("searchboxdownload", null, value);
                            }
                            Utility.closeSafely(cursorold);
                        } catch (Throwable t) {
                            // Closes the per-id cursor before rethrowing, so the outer handlers
                            // end the transaction.
                            Utility.closeSafely(cursorold);
                            throw t;
                        }
                    }
                }
                long update_time = System.currentTimeMillis();
                if (DBControl.DEBUG) {
                    Log.d("DBControl", "update data time :" + (update_time - time));
                }
                this.db.setTransactionSuccessful();
                try {
                    this.db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utility.closeSafely(cursor);
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    this.db.endTransaction();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                Utility.closeSafely(cursor);
            } catch (Throwable t) {
                try {
                    this.db.endTransaction();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                Utility.closeSafely(cursor);
                throw t;
            }
        }
    }
}
