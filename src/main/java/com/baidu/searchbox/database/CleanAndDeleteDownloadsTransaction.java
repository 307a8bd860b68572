/*
 * Removes a set of download rows by gid. It first reads each matching row and asks the reader
 * manager to clear cached content for every positive gid. It then deletes the same rows and posts
 * change notices for the Downloading and DownloadUnread sources. The query and the delete build
 * their WHERE clause and arguments from the same gids array, so both steps target the same rows.
 * Failures in either step are only printed, and the method reports true in every case.
 */
package com.baidu.searchbox.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;
import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

class CleanAndDeleteDownloadsTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final long[] gids;

    CleanAndDeleteDownloadsTransaction(SearchBoxDownloadControl control, long[] gids) {
        this.control = control;
        this.gids = gids;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // Null columns selects every column; the selection and its arguments both come from
            // the gids array.
            cursor = db.query("searchboxdownload", null,
                    SearchBoxDownloadControl.buildIdWhereClauseSimple(gids), SearchBoxDownloadControl.toStringArray(gids),
                    null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long gid = cursor.getLong(cursor.getColumnIndex(SearchBoxDownloadTable.gid.name()));
                    int bookType = cursor.getInt(cursor.getColumnIndex(SearchBoxDownloadTable.booktype.name()));
                    // Rows with a gid of zero or below get no cache clean, but the delete below
                    // still removes them.
                    if (gid > 0) {
                        ReaderManager.getInstance(DBControl.mContext).postToCleanAllCache(String.valueOf(gid), 0);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (SearchBoxDownloadControl.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // The cursor is closed even when reading throws, and always before the delete runs.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    if (SearchBoxDownloadControl.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The delete runs in its own try, so a failed read or cache clean does not stop the rows
        // from being removed; if the delete throws, both notices are skipped.
        try {
            db.delete("searchboxdownload",
                    SearchBoxDownloadControl.buildIdWhereClauseSimple(gids), SearchBoxDownloadControl.toStringArray(gids));
            ChangeSourceMessage.postSource(NewTipsSourceID.Downloading);
            ChangeSourceMessage.postSource(NewTipsSourceID.DownloadUnread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
