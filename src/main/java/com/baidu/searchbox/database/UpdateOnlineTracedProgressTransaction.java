/*
 * Saves reading progress for matching searchboxdownload rows. Progress, position and current
 * chapter are written when non-empty, the read time is always set to now and is_read to 0, and
 * then a DownloadUnread change notice is posted. Errors are logged only under DEBUG, and the
 * method returns true either way.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;
import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

class UpdateOnlineTracedProgressTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final String progress;
    final String position;
    final String chapter;
    final String whereClause;
    final String[] whereArgs;

    UpdateOnlineTracedProgressTransaction(SearchBoxDownloadControl control, String progress, String position,
                                          String chapter, String whereClause, String[] whereArgs) {
        this.control = control;
        this.progress = progress;
        this.position = position;
        this.chapter = chapter;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            // Each of the three strings is optional and an empty one keeps the stored column, so a
            // call carrying only a chapter still updates the read time.
            if (!TextUtils.isEmpty(progress)) {
                values.put(SearchBoxDownloadTable.viewprogress.name(), progress);
            }
            if (!TextUtils.isEmpty(position)) {
                values.put(SearchBoxDownloadTable.viewposition.name(), position);
            }
            if (!TextUtils.isEmpty(chapter)) {
                values.put(SearchBoxDownloadTable.bookcurrentchapter.name(), chapter);
            }
            // These two columns are always written, which keeps the values non-empty so the update
            // never lacks columns even when all three strings are empty.
            values.put(SearchBoxDownloadTable.bookreadtime.name(), System.currentTimeMillis());
            values.put(SearchBoxDownloadTable.is_read.name(), 0);
            db.update("searchboxdownload", values, whereClause, whereArgs);
            // The notice is posted only after update returns; a throwing update skips it.
            ChangeSourceMessage.postSource(NewTipsSourceID.DownloadUnread);
        } catch (Exception e) {
            if (SearchBoxDownloadControl.DEBUG) {
                Log.d("SearchboxDownloadControl", "updateOnlineTracedProgress exception");
                e.printStackTrace();
            }
        }
        return true;
    }
}
