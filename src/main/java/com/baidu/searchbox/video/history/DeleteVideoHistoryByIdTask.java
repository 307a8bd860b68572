/*
 * Deletes the videoplayhistory rows whose videoid column equals the given id, as one
 * DbTransaction; errors are printed and swallowed, and true is returned whether or not the delete
 * succeeded.
 */
package com.baidu.searchbox.video.history;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl.VideoPlayHistoryTable;

class DeleteVideoHistoryByIdTask extends DbTransaction {
    final String videoId;
    final VideoPlayHistoryDBControl dbControl;

    DeleteVideoHistoryByIdTask(VideoPlayHistoryDBControl dbControl,
            String videoId) {
        this.dbControl = dbControl;
        this.videoId = videoId;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        try {
            // The id is passed as a bound argument rather than spliced into the clause text; when
            // no row matches, nothing is deleted and no error arises.
            db.delete("videoplayhistory",
                    VideoPlayHistoryTable.videoid.name() + " =? ",
                    new String[] { videoId });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
