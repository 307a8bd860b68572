/*
 * Keeps site aggregate entries, one row per integer type with a title, icon URL and show switch,
 * in a table of the shared app database. saveAggregateInfo reads every row to decide whether the
 * type is already stored, then chooses an update or an insert task. Both write paths behave alike:
 * with isSync true the task runs through runInTransaction and its result is returned, otherwise it
 * goes to executeTask and true is returned at once. One instance is built lazily with its own
 * single-thread executor.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.subscribes.AggregateInfo;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SiteAggregateControl extends DBControl{
    private static volatile SiteAggregateControl sInstance = null;
    static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    private static final String TAG = "SiteAggregateControl";

    /**
     * The enum of site_aggregate table columns
     */
    public enum SiteAggregateColumn {
        type,
        title,
        iconUrl,
        showSwitch;
        public static final String TABLE_NAME = "site_aggregate";
    }

    protected SiteAggregateControl(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    /**
     * Synchronized, so the helper and executor are created only once; later calls ignore the
     * context argument.
     */
    public static synchronized SiteAggregateControl getInstance(Context context) {
        if (sInstance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());


            Context contextApp = context.getApplicationContext();
            DbOpenHelper dbHelper = DbOpenHelper.getInstance(contextApp,
                    "SearchBox.db", DBControl.DB_VERSION, executor);
            sInstance = new SiteAggregateControl(contextApp, executor, dbHelper);
        }
        return sInstance;
    }

    /**
     * type is an INTEGER PRIMARY KEY, so a second row with the same type cannot be inserted. That
     * is why saveAggregateInfo checks for an existing row before choosing between insert and
     * update.
     */
    public static String getCreateTableSql(){
        if(DEBUG){
            Log.i(TAG, "getCreateSiteAggregateTable");
        }
        return "CREATE TABLE IF NOT EXISTS " +
                        SiteAggregateColumn.TABLE_NAME + "(" +
                        SiteAggregateColumn.type.name() + " INTEGER PRIMARY KEY," +
                        SiteAggregateColumn.title.name() + " TEXT," +
                        SiteAggregateColumn.iconUrl.name() + " TEXT," +
                        SiteAggregateColumn.showSwitch.name() + " INTEGER);";
    }

    /**
     * A null info does nothing and still returns true, whereas insertSiteAggregate and
     * updateSiteAggregate return false for null. With isSync false, the true result means the task
     * was queued, not that it finished.
     */
    public boolean saveAggregateInfo(AggregateInfo info, boolean isSync) {
        if(info != null){
            if (isAggregated(info.mType)) {
                return updateSiteAggregate(info, isSync);
            } else {
                return insertSiteAggregate(info, isSync);
            }
        }
        return true;
    }

    /**
     * Loads the whole table and scans it, so the cost grows with the row count. A read error
     * yields an empty or partial list, so a type not yet read gives false.
     */
    public boolean isAggregated(int type) {
        List<AggregateInfo> list = queryAllSiteAggregates();
        for (AggregateInfo agg : list) {
            if (agg != null && agg.mType == type) {
                return true;
            }
        }
        return false;
    }


    /**
     * Never returns null: an empty table gives an empty list, and an error while reading rows
     * gives a partly filled one. The showSwitch column is read into classShow.
     */
    public List<AggregateInfo> queryAllSiteAggregates(){
        List<AggregateInfo> listSiteAggregate = new ArrayList<AggregateInfo>();
        Cursor cursor = mOpenHelper.getReadableDatabase()
                .query(SiteAggregateColumn.TABLE_NAME,
                        new String[]{ SiteAggregateColumn.type.name(), SiteAggregateColumn.title.name(),
                                SiteAggregateColumn.iconUrl.name(), SiteAggregateColumn.showSwitch.name()},
                        null,
                        null, null, null, null);
        if(cursor != null){
            try {
                if (cursor.moveToFirst()) {

                    int typeIndex = cursor.getColumnIndex(SiteAggregateColumn.type.name());
                    int titleIndex = cursor.getColumnIndex(SiteAggregateColumn.title.name());
                    int showSwitchIndex = cursor.getColumnIndex(SiteAggregateColumn.showSwitch.name());
                    int iconUrlIndex = cursor.getColumnIndex(SiteAggregateColumn.iconUrl.name());

                    do {
                        AggregateInfo aggregate = new AggregateInfo();

                        aggregate.mType = cursor.getInt(typeIndex);
                        aggregate.mTitle = cursor.getString(titleIndex);
                        aggregate.mIconUrl = cursor.getString(iconUrlIndex);
                        aggregate.classShow = cursor.getInt(showSwitchIndex);

                        listSiteAggregate.add(aggregate);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // The error is logged only in debug builds, and rows read before it stay in the
                // result.
                if(DEBUG){
                    Log.e(TAG, e.getMessage());
                }
            } finally {
                Utility.closeSafely(cursor);
            }
        }

        return listSiteAggregate;
    }

    /**
     * Returns false only for a null info. In async mode, true means the task was queued, not that
     * the row was written.
     */
    public boolean insertSiteAggregate(AggregateInfo info, boolean isSync) {
        if (info == null) {
            return false;
        }
        if (DEBUG) {
            Log.d(TAG, "insertSiteAggregate start at:" + System.currentTimeMillis());
        }
        InsertSiteAggregateTransaction task = new InsertSiteAggregateTransaction(this,info);

        if (isSync) {
            return runInTransaction(task);
        } else {
            executeTask(task);
            return true;
        }
    }

    /**
     * Follows the same return rules as insertSiteAggregate.
     */
    public boolean updateSiteAggregate(AggregateInfo info, boolean isSync) {
        if (info == null) {
            return false;
        }
        if (DEBUG) {
            Log.d(TAG, "updateSiteAggregate start at:" + System.currentTimeMillis());
        }
        UpdateSiteAggregateTask task = new UpdateSiteAggregateTask(this, info);

        if (isSync) {
            return runInTransaction(task);
        } else {
            executeTask(task);
            return true;
        }
    }

}
