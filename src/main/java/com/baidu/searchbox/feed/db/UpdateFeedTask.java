/*
 * Rewrites every column that buildValues fills for one stored item in one tab, locating the row by
 * a separately passed id. FeedDBBase.Transaction runs the update in its own transaction on the
 * database executor.
 */
package com.baidu.searchbox.feed.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.baidu.searchbox.feed.db.FeedDBControl.FeedListTable;
import com.baidu.searchbox.feed.model.FeedItem;

/**
 * Replaces the stored row of one item, matched by the given id.
 */
class UpdateFeedTask extends FeedDBBase.Transaction {

    private static final String WHERE_ID_TAB = FeedListTable.id.name() + "=? and " + FeedListTable.tabid.name() + "=?";

    private final FeedDBControl control;
    private final FeedItem feed;
    /**
     * The id used to find the row; the where clause uses this value, not feed.id.
     */
    private final String feedId;
    private final String tabId;

    UpdateFeedTask(FeedDBControl control, FeedItem feed, String feedId, String tabId) {
        super(control);
        this.control = control;
        this.feed = feed;
        this.feedId = feedId;
        this.tabId = tabId;
    }

    @Override
    protected void performTransaction(SQLiteDatabase db) {
        ContentValues values = control.buildValues(feed);
        // The tab column is set again after buildValues so the rewritten row stays in this tab.
        values.put(FeedListTable.tabid.name(), tabId);
        // When no row matches, the update changes nothing; unlike UpdateFeedsTask, no row is
        // inserted.
        db.update(FeedListTable.TABLE_NAME, values, WHERE_ID_TAB, new String[] {feedId, tabId});
    }
}
