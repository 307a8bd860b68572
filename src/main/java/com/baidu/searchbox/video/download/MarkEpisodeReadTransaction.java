/*
 * Transaction that sets is_read to 1 on every videoepisodedownload row whose download_id equals
 * the given id.
 */
package com.baidu.searchbox.video.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;

class MarkEpisodeReadTransaction extends DbTransaction {
    final VideoDownloadDBControl dbControl;
    final long downloadId;

    MarkEpisodeReadTransaction(VideoDownloadDBControl dbControl, long downloadId) {
        this.dbControl = dbControl;
        this.downloadId = downloadId;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(VideoDownloadDBControl.VideoEpisodeDownloadTable.is_read.name(), 1);
        // The id is bound as a string argument; the number of updated rows is ignored, so true is
        // returned even when no row matched.
        db.update("videoepisodedownload",
                values, VideoDownloadDBControl.VideoEpisodeDownloadTable.download_id + " = ?",
                new String[] { String.valueOf(downloadId) });
        return true;
    }
}
