/*
 * Removes all of one tab's rows from the feed list table on the database executor, inside the
 * single transaction that FeedDBBase.Transaction opens and ends around performTransaction.
 */
package com.baidu.searchbox.feed.db;

import android.database.sqlite.SQLiteDatabase;
import com.baidu.searchbox.feed.db.FeedDBControl.FeedListTable;

/**
 * Deletes every stored item of a tab.
 */
class ClearTabFeedsTask extends FeedDBBase.Transaction {

    private final FeedDBControl control;
    private final String tabId;

    ClearTabFeedsTask(FeedDBControl control, String tabId) {
        super(control);
        this.control = control;
        this.tabId = tabId;
    }

    @Override
    protected void performTransaction(SQLiteDatabase db) {
        // The tab id is bound as an argument, not put in the SQL; a tab with no stored rows
        // deletes nothing.
        db.delete(FeedListTable.TABLE_NAME, FeedListTable.tabid.name() + "=?", new String[] {tabId});
    }
}
