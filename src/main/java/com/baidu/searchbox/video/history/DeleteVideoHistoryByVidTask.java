/*
 * Deletes the videoplayhistory rows whose vid column equals the given vid, as one DbTransaction,
 * printing and swallowing any exception and returning true regardless.
 */
package com.baidu.searchbox.video.history;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl.VideoPlayHistoryTable;

class DeleteVideoHistoryByVidTask extends DbTransaction {
    final String vid;
    final VideoPlayHistoryDBControl dbControl;

    DeleteVideoHistoryByVidTask(VideoPlayHistoryDBControl dbControl,
            String vid) {
        this.dbControl = dbControl;
        this.vid = vid;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        try {
            // Matching is on the vid column, not videoid, so this can remove several rows that
            // share one vid; a vid with no rows deletes nothing.
            db.delete("videoplayhistory",
                    VideoPlayHistoryTable.vid.name() + " =? ",
                    new String[] { vid });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
