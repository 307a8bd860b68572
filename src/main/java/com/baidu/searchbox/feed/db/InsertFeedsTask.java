/*
 * Stores a fetched list of items under one tab, then has FeedDBControl trim that tab to its
 * maximum count. Both steps run in the one transaction that FeedDBBase.Transaction opens, so an
 * exception in the loop or the trim rolls back every insert.
 */
package com.baidu.searchbox.feed.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.baidu.searchbox.feed.db.FeedDBControl.FeedListTable;
import com.baidu.searchbox.feed.model.FeedItem;
import java.util.ArrayList;

/**
 * Inserts a tab's new items, then trims the tab to its maximum count.
 */
class InsertFeedsTask extends FeedDBBase.Transaction {

    private final FeedDBControl control;
    private final ArrayList<FeedItem> feeds;
    private final String tabId;

    InsertFeedsTask(FeedDBControl control, ArrayList<FeedItem> feeds, String tabId) {
        super(control);
        this.control = control;
        this.feeds = feeds;
        this.tabId = tabId;
    }

    @Override
    protected void performTransaction(SQLiteDatabase db) {
        for (FeedItem feed : feeds) {
            // Null entries are skipped, so a list with gaps still stores its other items.
            if (feed == null) {
                continue;
            }
            ContentValues values = control.buildValues(feed);
            // The tab column is set after buildValues, so every row is filed under this task's
            // tab.
            values.put(FeedListTable.tabid.name(), tabId);
            db.insert(FeedListTable.TABLE_NAME, null, values);
        }
        // Trimming comes after the inserts so that the new rows count toward the tab's limit.
        control.trimFeeds(db, tabId);
    }
}
