/*
 * Sets the shown flag of one stored item in one tab to "1" or "0", changing only that column;
 * FeedDBBase.Transaction runs the update in its own transaction on the database executor.
 */
package com.baidu.searchbox.feed.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.baidu.searchbox.feed.db.FeedDBControl.FeedListTable;
import com.baidu.searchbox.feed.model.FeedItem;

/**
 * Marks one stored item as shown (pinned) or not.
 */
class UpdateDisplayStateTask extends FeedDBBase.Transaction {

    /**
     * The row is found by both item id and tab, so the same item stored under another tab keeps
     * its own flag.
     */
    private static final String WHERE_ID_TAB = FeedListTable.id.name() + "=? and " + FeedListTable.tabid.name() + "=?";

    private final FeedDBControl control;
    private final boolean pinned;
    private final FeedItem feed;
    private final String tabId;

    UpdateDisplayStateTask(FeedDBControl control, boolean pinned, FeedItem feed, String tabId) {
        super(control);
        this.control = control;
        this.pinned = pinned;
        this.feed = feed;
        this.tabId = tabId;
    }

    @Override
    protected void performTransaction(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        // The pinned argument is written into the isDisplayed column, as text "1" for true and "0"
        // for false.
        values.put(FeedListTable.isDisplayed.name(), pinned ? "1" : "0");
        // If no row matches, nothing changes and nothing is inserted; a null feed.id makes the
        // bind throw and the transaction roll back.
        db.update(FeedListTable.TABLE_NAME, values, WHERE_ID_TAB, new String[] {feed.id, tabId});
    }
}
