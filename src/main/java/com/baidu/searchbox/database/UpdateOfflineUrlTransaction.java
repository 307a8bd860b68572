/*
 * Writes an offline URL and its time to matching searchboxdownload rows, adding each one only when
 * it carries a value, and returns false if the update throws.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;

class UpdateOfflineUrlTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final String url;
    final long offlineUrlTime;
    final String whereClause;
    final String[] whereArgs;

    UpdateOfflineUrlTransaction(SearchBoxDownloadControl control, String url,
                                long offlineUrlTime, String whereClause, String[] whereArgs) {
        this.control = control;
        this.url = url;
        this.offlineUrlTime = offlineUrlTime;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            // A null or empty url leaves the stored offlineurl alone, so a time-only update keeps
            // the old URL.
            if (!TextUtils.isEmpty(url)) {
                values.put(SearchBoxDownloadTable.offlineurl.name(), url);
            }
            // Only a positive time is written. If both values are skipped, the values are empty,
            // update throws, and the catch prints it and fails.
            if (offlineUrlTime > 0) {
                values.put(SearchBoxDownloadTable.offlineurltime.name(), offlineUrlTime);
            }
            // Example: an empty url with time 5000 writes only offlineurltime 5000.
            db.update("searchboxdownload", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
