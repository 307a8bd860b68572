/*
 * Removes the row of one item from one tab's stored list; FeedDBBase.Transaction runs the delete
 * in its own transaction on the database executor.
 */
package com.baidu.searchbox.feed.db;

import android.database.sqlite.SQLiteDatabase;
import com.baidu.searchbox.feed.db.FeedDBControl.FeedListTable;
import com.baidu.searchbox.feed.model.FeedItem;

/**
 * Deletes one stored item of a tab.
 */
class DeleteFeedTask extends FeedDBBase.Transaction {

    /**
     * Matching on the tab as well as the id means an item stored under several tabs loses only
     * this tab's row.
     */
    private static final String WHERE_ID_TAB = FeedListTable.id.name() + "=? and " + FeedListTable.tabid.name() + "=?";

    private final FeedDBControl control;
    private final FeedItem feed;
    private final String tabId;

    DeleteFeedTask(FeedDBControl control, FeedItem feed, String tabId) {
        super(control);
        this.control = control;
        this.feed = feed;
        this.tabId = tabId;
    }

    @Override
    protected void performTransaction(SQLiteDatabase db) {
        // A null feed or feed.id throws here; Transaction catches the exception, so nothing is
        // deleted.
        db.delete(FeedListTable.TABLE_NAME, WHERE_ID_TAB, new String[] {feed.id, tabId});
    }
}
