/*
 * Records ad-block entries (timestamp, host, url) in the adblock table of the shared
 * "SearchBox.db". Inserts and deletes are wrapped in DbTransaction objects and queued with
 * executeTask on the TaskScheduler executor, so those calls return before the database changes.
 * getAdBlockInfos reads synchronously on the calling thread. getInstance builds the single
 * instance lazily with double-checked locking on the class.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.abblock.AdBlockInfo;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class AdBlockControl extends DBControl {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    private static volatile AdBlockControl sInstance;

    /**
     * 去广告模块各字段
     */
    public enum AdBlockColumn {

        _id,
        timestamp,
        host, /* 所属host */
        url;

        static final String TABLE_NAME = "adblock";
    }

    /**
     * The implementation is passed through saveAdBlockInfo to the queued insert task along with
     * the row's values.
     */
    public interface InsertCallback {
        void onInserted(long rowId);
    }

    protected AdBlockControl(Context context, Executor executorService, SQLiteOpenHelper openHelper) {
        super(context, executorService, openHelper);
    }

    /**
     * The volatile field plus the second null check inside the synchronized block mean only one
     * instance is built even when threads race on the first call.
     */
    public static AdBlockControl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdBlockControl.class) {
                if (sInstance == null) {
                    TaskScheduler.TaskExecutor executorService = TaskScheduler.getExecutor();

                    Context androidContext = context.getApplicationContext();

                    SQLiteOpenHelper openHelper = DbOpenHelper.getInstance(androidContext, "SearchBox.db",
                            DB_VERSION, executorService);
                    sInstance = new AdBlockControl(androidContext, executorService, openHelper);
                }
            }
        }

        return sInstance;
    }

    /**
     * A null adBlockInfo is ignored, and the callback is then never handed on. Otherwise the
     * values are built on the calling thread and only the insert is queued.
     */
    public void saveAdBlockInfo(AdBlockInfo adBlockInfo, InsertCallback callback) {
        if (adBlockInfo != null) {
            if (DEBUG) {
                Log.d("AdblockControl", "saveAdBlockInfo, adBlockInfo: " + adBlockInfo.toString());
            }
            final ContentValues values = buildContentValues(adBlockInfo);
            saveContentValues(values, callback);
        }
    }

    private void saveContentValues(final ContentValues values, InsertCallback callback) {
        if (values != null) {
            final MicDialogContract task = new MicDialogContract(this, values, callback);
            executeTask(task);
        }
    }

    /**
     * _id is left out so that AUTOINCREMENT assigns it. Because url is UNIQUE and NOT NULL, an
     * entry with an already stored url or a null url is rejected by SQLite when the insert runs.
     */
    private ContentValues buildContentValues(AdBlockInfo adBlockInfo) {
        ContentValues values = new ContentValues();
        values.put(AdBlockColumn.timestamp.name(), adBlockInfo.getTimestamp());
        values.put(AdBlockColumn.host.name(), adBlockInfo.getHost());
        values.put(AdBlockColumn.url.name(), adBlockInfo.getUrl());
        if (DEBUG) {
            Log.d("AdblockControl", "AdBlockInfo contentValue: " + values.toString());
        }
        return values;
    }

    /**
     * A null or empty list queues nothing; otherwise a single task receives the whole list.
     */
    public void deleteHosts(List<String> hosts) {
        if (hosts != null && hosts.size() > 0) {
            final DbTransaction task = new UserNameSpan(this, hosts);
            executeTask(task);
        }
    }

    public void deleteAdBlockByHost(String host, String url) {
        // Both arguments must be non-null or nothing is queued. The url is the host's oldest one.
        if (host != null && url != null) {
            final DbTransaction task = new DeleteExpiredTask(this, host, url);
            executeTask(task);
        }
    }

    /*
     * Main APIs
     */
    public ArrayList<AdBlockInfo> getAdBlockInfos() {
        // Always returns a non-null list. The list is empty when the table is empty or the query
        // throws SQLException; otherwise the rows come in ascending timestamp order, oldest first.
        ArrayList<AdBlockInfo> items = new ArrayList<AdBlockInfo>();
        Cursor cursor = null;
        String sql = AdBlockColumn.timestamp.name() + " " + "ASC";
        try {
            cursor = mOpenHelper.getReadableDatabase().query(AdBlockColumn.TABLE_NAME, null, null, null, null, null, sql);
            if (cursor != null && cursor.moveToFirst()) {
                final int idIndex = cursor.getColumnIndex(AdBlockColumn._id.name());
                final int timestampIndex = cursor.getColumnIndex(AdBlockColumn.timestamp.name());
                final int hostIndex = cursor.getColumnIndex(AdBlockColumn.host.name());
                final int urlIndex = cursor.getColumnIndex(AdBlockColumn.url.name());

                AdBlockInfo info;
                do {
                    info = new AdBlockInfo();
                    info.setId(cursor.getLong(idIndex));
                    info.setTimestamp(cursor.getLong(timestampIndex));
                    info.setHost(cursor.getString(hostIndex));
                    info.setUrl(cursor.getString(urlIndex));
                    items.add(info);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(cursor);
        }

        return items;
    }

    /**
     * The enum constants are appended directly, which relies on their toString matching name().
     * url is UNIQUE across the whole table, so one URL can appear at most once regardless of host.
     * AUTOINCREMENT keeps the ids of deleted rows from being reused.
     */
    public static String getCreateTableSql() {
        StringBuffer sql = new StringBuffer();
        final String tableName = AdBlockColumn.TABLE_NAME;
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append(AdBlockColumn._id).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                .append(AdBlockColumn.timestamp).append(" LONG,")
                .append(AdBlockColumn.host).append(" TEXT NOT NULL,")
                .append(AdBlockColumn.url).append(" TEXT NOT NULL UNIQUE")
                .append(");");
        return sql.toString();
    }
}
