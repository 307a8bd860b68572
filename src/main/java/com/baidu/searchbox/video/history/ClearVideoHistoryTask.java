/*
 * Deletes every row of the videoplayhistory table as one DbTransaction; an exception from the
 * delete is printed and swallowed, and the method returns true either way.
 */
package com.baidu.searchbox.video.history;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;

class ClearVideoHistoryTask extends DbTransaction {
    final VideoPlayHistoryDBControl dbControl;

    ClearVideoHistoryTask(VideoPlayHistoryDBControl dbControl) {
        this.dbControl = dbControl;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        try {
            db.delete("videoplayhistory", null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
