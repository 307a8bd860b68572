package com.baidu.searchbox.feed.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.baidu.searchbox.feed.db.FeedDBControl.FeedListTable;
import com.baidu.searchbox.feed.model.FeedItem;
import java.util.List;

/**
 * Saves several items: replaces the stored row of each, matched by its own id, and adds the
 * items not stored yet (a loaded-more page is saved through here).
 */
class UpdateFeedsTask extends FeedDBBase.Transaction {

    private static final String WHERE_ID_TAB = FeedListTable.id.name() + "=? and " + FeedListTable.tabid.name() + "=?";

    private final FeedDBControl control;
    private final List<FeedItem> feeds;
    private final String tabId;

    UpdateFeedsTask(FeedDBControl control, List<FeedItem> feeds, String tabId) {
        super(control);
        this.control = control;
        this.feeds = feeds;
        this.tabId = tabId;
    }

    @Override
    protected void performTransaction(SQLiteDatabase db) {
        if (feeds == null) {
            return;
        }
        for (FeedItem feed : feeds) {
            if (feed == null || feed.id == null) {
                continue;
            }
            ContentValues values = control.buildValues(feed);
            values.put(FeedListTable.tabid.name(), tabId);
            if (db.update(FeedListTable.TABLE_NAME, values, WHERE_ID_TAB, new String[] {feed.id, tabId}) == 0) {
                db.insert(FeedListTable.TABLE_NAME, null, values);
            }
        }
    }
}
