/*
 * Stores feed items per tab in one SQLite table, feedlist, and reads them back as FeedItem lists.
 * Writes (insert, update, read or display state, delete, clear) are wrapped in task objects and
 * passed to execute, while the base class is given a single-thread executor, so the public write
 * methods return before any row changes. isExist, selectNextFeeds and deleteTabData instead touch
 * the database on the caller's thread. fillValues maps a FeedItem to columns and selectNextFeeds
 * maps rows back, so the two must keep the same field-to-column pairing. The remaining getters
 * only build DDL or bulk-delete statements as strings and do not run them.
 */
package com.baidu.searchbox.feed.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.util.CursorUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.DislikeGroup;
import com.baidu.searchbox.feed.model.DupInfo;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.parser.ItemDataParser;
import com.baidu.searchbox.feed.parser.ItemParserFactory;
import com.baidu.searchbox.feed.data.TabDataManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FeedDBControl extends FeedDBBase {

    static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    static final String TAG = FeedDBControl.class.getSimpleName();

    /**
     * Declaration order is load-bearing: selectNextFeeds reads a select * cursor by ordinal(), so
     * constant N must be column N of the table, and inserting or reordering a constant shifts
     * every read.
     */
    public enum FeedListTable {
        _id, // number [rowid in database]
        id, // String
        layout, // String
        dup, // String [DupInfo]
        feedback, // String [DislikeGroup]
        ts, // [timestamp]
        datasign, // String [sign string]
        data, // String [data json content]
        isread, // String
        isDisplayed, // number [0:false default; 1:true display]
        istts,
        isttsbody,
        reportdisplay,
        tabid; // String

        public static final String TABLE_NAME = "feedlist";
        /**
         * Name shared by getCreateTriggerSql and getDropTriggerSql, so a trigger created by one
         * can be removed by the other.
         */
        public static final String TABLE_TRIGGER_NAME = "feedlist_insert_trigger";

    }

    /**
     * Created lazily by getInstance and never replaced, so every caller shares one executor and
     * one open helper.
     */
    private static FeedDBControl instance = null;

    private FeedDBControl(Executor executor, SQLiteOpenHelper openHelper) {
        super(executor, openHelper);
    }

    /**
     * synchronized so two threads calling first at the same time cannot each build an executor and
     * helper; later calls just return the stored instance.
     */
    public synchronized static FeedDBControl getInstance() {
        if (instance == null) {
            // One thread is enough
            Executor feedExecutor = Executors
                    .newSingleThreadExecutor(Executors.defaultThreadFactory());

            SQLiteOpenHelper openHelper = FeedDBHelper.getHelper(FeedRuntime
                    .getAppContext(), "HomeFeed.db",
                    FeedDBBase.DB_VERSION);

            instance = new FeedDBControl(feedExecutor, openHelper);

        }
        return instance;
    }

    /**
     * Whether the feed is stored for the tab
     */
    public boolean isExist(FeedItem feed, String tabId) {
        // Returns false for a null feed, an empty id, no matching row, or any exception raised
        // while querying.
        boolean ret = false;
        if (feed == null) {
            return ret;
        }

        if (TextUtils.isEmpty(feed.id)) {
            return ret;
        }

        Cursor cursor = null;
        String querySql = "select * from " + FeedListTable.TABLE_NAME
                + " where " + FeedListTable.id.name() + "=?"
                + " and " + FeedListTable.tabid.name() + "=?";

        if (DEBUG) {
            Log.d(TAG, "isExist querySql is:" + querySql);
        }

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // String.valueOf turns a null tabId into the text null, so it is bound as that string
            // instead of as a null argument.
            cursor = db.rawQuery(querySql, new String[] {
                feed.id, String.valueOf(tabId)
            });
            if (cursor != null) {
                int cnt = cursor.getCount();
                if (cnt > 0) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeSafely(cursor);
        }
        return ret;
    }

    /**
     * Insert Feeds
     */
    public void insertFeeds(final ArrayList<FeedItem> feedlist, String tabId) {
        // An empty tabId also ends up here, even though the log message only mentions the list.
        if (feedlist == null || feedlist.size() == 0
                || TextUtils.isEmpty(tabId)) {
            if (DEBUG) {
                Log.d(TAG, "Insert Failed: feedlist is null or size is zero");
            }
            return;
        }

        // The task receives this instance and the list reference, so rows are written later on the
        // executor and the caller should not change the list meanwhile.
        execute(new InsertFeedsTask(this, feedlist, tabId));
    }

    /**
     * Deletes the oldest rows of the tab beyond its maximum feed count.
     */
    final void trimFeeds(SQLiteDatabase db, String tabId) {
        // The caller passes in an already open database; this method does not open one or queue
        // any task.
        String[] tabArgs = new String[] {
            String.valueOf(tabId)
        };
        String selectCountSql = "SELECT COUNT(*) FROM "
                + FeedListTable.TABLE_NAME + " WHERE "
                + FeedListTable.tabid.name() + "=?";
                if (DEBUG) {
                    Log.d(TAG, "insertFeeds selectCountSql -1 " + selectCountSql);
                }
        Cursor cursor = null;
        Cursor deleteCursor = null;
        try {
            // Counts only this tab's rows, so other tabs never count toward this tab's limit.
            cursor = db.rawQuery(selectCountSql, tabArgs);
            if (cursor != null && cursor.moveToFirst()) {
                int num = cursor.getInt(0);
                // The limit is the cache size of the tab's data manager.
                int limit = TabDataManagerFactory.getManager(tabId).getCacheSize();
                if (DEBUG) {
                    Log.d(TAG, tabId + ": feed num-->" + num + " limit num -->" + limit);
                }
                // _id is AUTOINCREMENT, so a higher _id means a later insert. The row at OFFSET
                // limit, newest first, marks the cut, and rows of the tab at or below it are deleted.
                // Example: limit 3, ids 1..5 gives the order 5,4,3,2,1, so the cut is 2. Ids 1 and 2
                // are deleted, leaving 3 rows.
                if (num > limit) {
                    // The variable is reused here for the id query; it no longer holds a count
                    // statement.
                    selectCountSql = "SELECT " + FeedListTable._id.name()
                            + " FROM " + FeedListTable.TABLE_NAME + " WHERE "
                            + FeedListTable.tabid.name() + "=?"
                            + " ORDER BY " + FeedListTable._id.name()
                            + " DESC LIMIT 1 OFFSET " + (limit);
                        if (DEBUG) {
                            Log.d(TAG, "insertFeeds selectCountSql -2 "
                                    + selectCountSql);
                        }
                    deleteCursor = db.rawQuery(selectCountSql, tabArgs);
                    // Because num > limit, the tab has at least limit + 1 rows, so OFFSET limit
                    // lands on a row.
                    deleteCursor.moveToFirst();
                    int deleteId = deleteCursor.getInt(0);
                    String[] args = new String[] {
                        String.valueOf(deleteId), tabId
                    };
                    if (DEBUG) {
                        Log.d(TAG, "delete args is " + args[0] + ":" + args[1]);
                    }
                    // The tabid condition matters because _id is shared by all tabs; without it,
                    // older rows of other tabs with smaller ids would be deleted too.
                    db.delete(FeedListTable.TABLE_NAME, FeedListTable._id.name()
                            + " <= ? and "+ FeedListTable.tabid.name() +"=?", args);
                }
            }

        } catch (Exception e) {
            // Trimming is best effort: any failure is only printed, and rows already deleted stay
            // deleted.
            e.printStackTrace();
        } finally {
            // Both cursors are closed here, including the second one that is only opened when
            // trimming happens.
            CursorUtils.closeSafely(cursor);
            CursorUtils.closeSafely(deleteCursor);
        }
    }

    /**
     * Get Next Feeds
     *
     * @param feed the feed to continue after, or null for the newest feeds
     */
    public ArrayList<FeedItem> selectNextFeeds(FeedItem feed, int nNextCount,
            String tabId) {
        // Invalid arguments give null, while a valid query with no matching rows gives an empty
        // list.
        if (nNextCount <= 0 || TextUtils.isEmpty(tabId)) {
            return null;
        }
        ArrayList<FeedItem> feedlist = null;
        Cursor cursor = null;
        String querySql = "";
        String[] queryArgs;
        // With no anchor feed, this returns the nNextCount newest rows of the tab, highest _id
        // first.
        if (feed == null) {
            querySql = "select * from " + FeedListTable.TABLE_NAME + " where "
                    + FeedListTable.tabid.name() + "=?"
                    + " order by " + FeedListTable._id.name() + " desc limit 0,"
                    + nNextCount;
            queryArgs = new String[] {
                tabId
            };
        } else {
            // Returns rows of the tab whose _id is below the anchor's row, newest first. Example:
            // _id 10..20 stored and the anchor at 15 with count 3 gives 14, 13, 12. If the anchor
            // id is not in the tab, the subquery gives NULL, nothing matches and an empty list
            // comes back.
            querySql = "select * from " + FeedListTable.TABLE_NAME + " where "
                    + FeedListTable.tabid.name() + "=? and "
                    + FeedListTable._id.name() + " < (select "
                    + FeedListTable._id.name() + " from "
                    + FeedListTable.TABLE_NAME + " where "
                    + FeedListTable.id.name() + " == ? and "
                    + FeedListTable.tabid.name() + "=?)"
                    + " order by " + FeedListTable._id.name() + " desc limit 0,"
                    + nNextCount;
            queryArgs = new String[] {
                tabId, String.valueOf(feed.id), tabId
            };
        }

        if (DEBUG) {
            Log.d(TAG, "selectNextFeeds querySql is:" + querySql);
        }

        // Opening the database and running the query sit outside the try, so errors there reach
        // the caller instead of being swallowed.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        cursor = db.rawQuery(querySql, queryArgs);
        // A JSON error in any row stops the loop, and the rows already added are still returned.
        try {
            if (cursor != null) {
                feedlist = new ArrayList<FeedItem>();
                if (cursor.moveToFirst()) {
                    do {
                        FeedItem fi = new FeedItem();

                        // id
                        String nid = cursor
                                .getString(FeedListTable.id.ordinal());
                        fi.id = nid;
                        String t = cursor
                                .getString(FeedListTable.layout.ordinal());
                        // The layout text goes into channel, and that same value later picks the
                        // parser for the data column.
                        fi.channel = t;

                        String strDup = cursor.getString(FeedListTable.dup
                                .ordinal());
                        DupInfo dup = null;
                        // An empty dup string leaves position null, which mirrors fillValues
                        // writing "" when there is no position.
                        if (!TextUtils.isEmpty(strDup)) {
                            JSONObject jsonDup = new JSONObject(strDup);
                            dup = new DupInfo().fromJson(jsonDup);
                        }
                        fi.position = dup;

                        String strDis = cursor.getString(FeedListTable.feedback
                                .ordinal());
                        DislikeGroup feedBack = null;
                        if (TextUtils.isEmpty(strDis)) {
                            feedBack = null;
                            fi.dislikeGroup = feedBack;
                        } else {
                            JSONObject jsonDis = new JSONObject(strDis);
                            feedBack = DislikeGroup.fromJson(jsonDis);
                            fi.dislikeGroup = feedBack;
                        }

                        String ts = cursor.getString(FeedListTable.ts.ordinal());
                        fi.sourceTag = ts;
                        String datasign = cursor
                                .getString(FeedListTable.datasign.ordinal());
                        fi.ext = datasign;

                        String data = cursor.getString(FeedListTable.data
                                .ordinal());
                        FeedItemData fid = null;
                        ItemDataParser ip = null;
                        if (TextUtils.isEmpty(data)) {
                            fid = null;
                            fi.itemData = fid;
                        } else {
                            // With no parser for the layout, itemData stays null even though data
                            // text is stored.
                            ip = ItemParserFactory.getParser(fi.channel);
                            if (ip != null) {
                                JSONObject jsonData = new JSONObject(data);
                                fid = ip.parseData(jsonData);
                                fi.itemData = fid;
                            } else {
                                fi.itemData = null;
                            }
                        }

                        String isread = cursor.getString(FeedListTable.isread
                                .ordinal());
                        // An empty or null isread leaves read at the FeedItem default; only the
                        // exact text "1" sets it true.
                        if (!TextUtils.isEmpty(isread)) {
                            boolean read = isread.equals("1");
                            fi.read = read;
                        }

                        // fillValues writes the text "1" or "0", and the INTEGER column stores it
                        // as a number, so getInt gives 1 only for a pinned row.
                        boolean isDisplayed = cursor.getInt(FeedListTable.isDisplayed
                                .ordinal()) == 1;
                        fi.pinned = isDisplayed;

                        String istts = cursor.getString(FeedListTable.istts
                                .ordinal());

                        fi.likeSwitch = istts;

                        String isttsbody = cursor
                                .getString(FeedListTable.isttsbody.ordinal());
                        fi.commentSwitch = isttsbody;

                        String reportDisplay = cursor.getString(FeedListTable.reportdisplay.ordinal());
                        // Only "1" marks the item deleted; null or any other text counts as not
                        // deleted.
                        if ("1".equals(reportDisplay)) {
                            fi.deleted = true;
                        } else {
                            fi.deleted = false;
                        }
                        String tabId2 = cursor.getString(FeedListTable.tabid.ordinal());
                        fi.tabId = tabId2;

                        feedlist.add(fi);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeSafely(cursor);
        }
        return feedlist;
    }

    /**
     * update current feed data
     */
    public void updateFeed(String feedId, FeedItem feed, String tabId) {
        // feedId is passed to the task separately from feed, so the caller picks the key instead
        // of relying on feed.id.
        if (feed == null || TextUtils.isEmpty(feedId) || TextUtils.isEmpty(tabId)) {
            return;
        }
        execute(new UpdateFeedTask(this, feed, feedId, tabId));
    }

    /**
     * update feedID's feed data
     */
    public void updateFeedData(FeedItem feedItemData, String tabId) {
        if (feedItemData == null || TextUtils.isEmpty(feedItemData.id) || TextUtils.isEmpty(tabId)) {
            return;
        }

        // Uses the item's own id as the key, after checking that it is not empty.
        updateFeed(feedItemData.id, feedItemData, tabId);
    }

    /**
     * batch update feed data
     */
    public void updateFeeds(List<FeedItem> feeds, String tabId) {
        if (feeds == null || feeds.size() == 0 || TextUtils.isEmpty(tabId)) {
            if (DEBUG) {
                Log.d(TAG, "batch update failed, because of feeds is null or size is 0.");
            }
            return;
        }

        if (DEBUG) {
            Log.d(TAG, "updateFeeds is calling, tabId is  : " + tabId);
        }

        // The whole list goes to one task, not one task per item.
        execute(new UpdateFeedsTask(this, feeds, tabId));
    }

    /**
     * Always returns a new ContentValues, even for a null item, in which case it is empty.
     */
    final ContentValues buildValues(FeedItem feedItemData) {
        return fillValues(feedItemData, null);
    }

    /**
     * Fills the given values, or a new one when null. No _id or tabid is written here, so _id
     * comes from AUTOINCREMENT and tabid must be added by whoever stores the values.
     */
    private ContentValues fillValues(FeedItem feedItemData, ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }

        if (feedItemData == null) {
            return values;
        }

        // id
        values.put(FeedListTable.id.name(), feedItemData.id);

        String layout = feedItemData.channel;
        values.put(FeedListTable.layout.name(), layout);

        JSONObject jsonDup = null;
        // A missing position, or one whose toJson gives null, is stored as "" so selectNextFeeds
        // reads it back as null.
        if (feedItemData.position != null) {
            jsonDup = feedItemData.position.toJson();
        }
        if (jsonDup != null) {
            values.put(FeedListTable.dup.name(), jsonDup.toString());
        } else {
            values.put(FeedListTable.dup.name(), "");
        }

        JSONObject jsonDis = null;
        // The dislike group is passed even when null; a null JSON result is stored as "".
        jsonDis = DislikeGroup.toJson(feedItemData.dislikeGroup);
        if (jsonDis != null) {
            values.put(FeedListTable.feedback.name(), jsonDis.toString());
        } else {
            values.put(FeedListTable.feedback.name(), "");
        }

        String ts = feedItemData.sourceTag;
        values.put(FeedListTable.ts.name(), ts);

        String datasign = feedItemData.ext;
        values.put(FeedListTable.datasign.name(), datasign);

        JSONObject jsonData = null;
        // Item data with no JSON is stored as "", which selectNextFeeds turns back into a null
        // itemData.
        if (feedItemData.itemData != null) {
            jsonData = feedItemData.itemData.toJson();
        }
        if (jsonData != null) {
            values.put(FeedListTable.data.name(), jsonData.toString());
        } else {
            values.put(FeedListTable.data.name(), "");
        }

        // Booleans are stored as the text "1" or "0", matching the "1" checks in selectNextFeeds.
        values.put(FeedListTable.isread.name(), feedItemData.read? "1" : "0");

        values.put(FeedListTable.isDisplayed.name(), feedItemData.pinned ? "1" : "0");

        // likeSwitch and commentSwitch are stored as they are, null included.
        values.put(FeedListTable.istts.name(), feedItemData.likeSwitch);

        values.put(FeedListTable.isttsbody.name(), feedItemData.commentSwitch);
        values.put(FeedListTable.reportdisplay.name(), feedItemData.deleted ? "1" : "0");
        return values;
    }

    /**
     * update read state of a feed of the tab
     */
    public void updateReadState(FeedItem feed, boolean isRead, String tabId) {
        if (feed == null || TextUtils.isEmpty(tabId)) {
            return;
        }

        // Queued, so the new state reaches the database after this method returns.
        execute(new UpdateReadStateTask(this, isRead, feed, tabId));
    }

    /**
     * update displayed state of a feed of the tab
     */
    public void updateDisplayState(FeedItem feed, boolean pinned, String tabId) {
        if (feed == null || TextUtils.isEmpty(tabId)) {
            return;
        }
        // Queued like the other writes; it runs after any task queued before it.
        execute(new UpdateDisplayStateTask(this, pinned, feed, tabId));
    }

    /**
     * delete a feed of the tab
     */
    public void deleteFeed(FeedItem feed, String tabId) {
        if (feed == null || TextUtils.isEmpty(tabId)) {
            return;
        }
        // Queued; the row is removed only when the task runs.
        execute(new DeleteFeedTask(this, feed, tabId));
    }

    /**
     * clear the tab data
     */
    public void clearTabFeeds(String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        // Queued, unlike deleteTabData, which deletes on the calling thread.
        execute(new ClearTabFeedsTask(this, tabId));
    }

    public String getCreateTableSql() {
        // Column order here matches the FeedListTable constant order, which the ordinal reads in
        // selectNextFeeds depend on. isDisplayed defaults to 0, so rows start unpinned.
        String sql = "CREATE TABLE "
                + FeedListTable.TABLE_NAME
                + " ( "
                + FeedListTable._id.name()
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + FeedListTable.id.name() + " TEXT," + FeedListTable.layout.name() + " TEXT,"
                + FeedListTable.dup.name() + " TEXT," + FeedListTable.feedback.name() + " TEXT,"
                + FeedListTable.ts.name() + " INTEGER," + FeedListTable.datasign.name() + " TEXT,"
                + FeedListTable.data.name() + " TEXT," + FeedListTable.isread.name() + " TEXT,"
                + FeedListTable.isDisplayed.name()
                + " INTEGER default 0,"
                + FeedListTable.istts.name() + " TEXT,"
                + FeedListTable.isttsbody.name() + " TEXT,"
                + FeedListTable.reportdisplay.name() + " TEXT,"
                + FeedListTable.tabid.name() + " TEXT);";
        if (DEBUG) {
            Log.d(TAG, "getCreateFeedListTableSql sql is:" + sql);
        }
        return sql;
    }

    public String getDropTriggerSql() {
        // Drops the trigger that getCreateTriggerSql names.
        String sql = "DROP TRIGGER " + FeedListTable.TABLE_TRIGGER_NAME;
        return sql;
    }

    public String getCreateTriggerSql(int maxCount) {
        // After each insert, if the whole table, across all tabs, holds more than maxCount rows,
        // everything beyond the newest maxCount by _id is deleted. Example: maxCount 100 and 103
        // rows deletes the 3 lowest ids. Unlike trimFeeds, this ignores tabid.
        String triggerSql = "CREATE TRIGGER " + FeedListTable.TABLE_TRIGGER_NAME +
        " AFTER INSERT ON " + FeedListTable.TABLE_NAME+
        " WHEN (SELECT COUNT(*) FROM "+ FeedListTable.TABLE_NAME + ") > "+ maxCount +
        " BEGIN " +
        "DELETE FROM " + FeedListTable.TABLE_NAME+
        " WHERE " + FeedListTable._id.name() + " IN" +
        " ( SELECT " + FeedListTable._id.name() +
        " FROM " + FeedListTable.TABLE_NAME +
        " ORDER BY " + FeedListTable._id.name() + " DESC" +
        " LIMIT (SELECT COUNT(*) FROM " + FeedListTable.TABLE_NAME + ")" +
        " OFFSET "+ maxCount + " );" +
        " END";
        if (DEBUG) {
            Log.d(TAG, "getCreateFeedListTableTriggerSql triggerSql is:" + triggerSql);
        }
        return triggerSql;
    }

    /**
     * Runs on the caller's thread with a writable database, and any SQL error propagates to the
     * caller.
     */
    public void deleteTabData(String tabId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String del_all_sql = "DELETE FROM " + FeedListTable.TABLE_NAME + " WHERE "
                + FeedListTable.tabid.name() + "=?";
        if (DEBUG) {
            Log.d(TAG, "deleteTabData is:" + del_all_sql);
        }
        db.execSQL(del_all_sql, new Object[] {
            String.valueOf(tabId)
        });
    }

    public String getAddIsDisplayedSql() {
        // ALTER TABLE ADD puts the new column at the end of the table, so in an upgraded table the
        // column positions follow the order these statements ran, and selectNextFeeds reads by
        // position.
        String sql = "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD "
                + FeedListTable.isDisplayed.name() + " INTEGER default 0;";

        return sql;
    }

    public String getDeleteAllSql() {
        // Removes every row of every tab, the same statement that getClearFeedsSql builds.
        String sql = "DELETE FROM " + FeedListTable.TABLE_NAME;
        return sql;
    }

    public String getAddIsttsSql() {
        String sql = "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD "
                + FeedListTable.istts.name() + " TEXT;";
        return sql;
    }

    public String getAddIsttsBodySql() {
        String sql = "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD "
                + FeedListTable.isttsbody.name() + " TEXT;";
        return sql;
    }

    public String getClearFeedsSql() {
        String del_all_sql = "DELETE FROM " + FeedListTable.TABLE_NAME;
        return del_all_sql;
    }

    public String getAddReportDisplaySql() {
        String sql = "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD "
                + FeedListTable.reportdisplay.name() + " TEXT;";
        return sql;
    }

    public String getAddTabIdSql() {
        // Rows that existed before this column was added get tabid '1', so they belong to tab "1"
        // afterwards.
        String sql = "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD "
                + FeedListTable.tabid.name() + " TEXT DEFAULT '1';";
        return sql;
    }
}
