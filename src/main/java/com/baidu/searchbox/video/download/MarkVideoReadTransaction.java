/*
 * Transaction that writes one video's read flag, setting is_read to 1 or 0 from isRead on every
 * videodownload row whose vid matches.
 */
package com.baidu.searchbox.video.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;

class MarkVideoReadTransaction extends DbTransaction {
    final VideoDownloadDBControl dbControl;
    final boolean isRead;
    final String vid;

    MarkVideoReadTransaction(VideoDownloadDBControl dbControl, boolean isRead, String vid) {
        this.dbControl = dbControl;
        this.isRead = isRead;
        this.vid = vid;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(VideoDownloadDBControl.VideoDownloadTable.is_read.name(), isRead ? 1 : 0);
        // vid is bound as the selection argument; the updated row count is ignored, so the
        // transaction reports success even when no row matched.
        db.update("videodownload", values, VideoDownloadDBControl.VideoDownloadTable.vid
                + " = ?", new String[] { vid });
        return true;
    }
}
