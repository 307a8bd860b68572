/*
 * Copies rows from the older bookmark store into the new visit_history table while that table is
 * being created. migrate queries up to limit rows. readModels maps each cursor row to a
 * VisitHistoryModel with fixed defaults. insertModels writes them all inside a single transaction
 * on the database handle passed to the constructor, rather than going through the provider.
 */
package com.baidu.searchbox.sync.business.history.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.searchbox.bookmark.BookmarkUtils;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryModel;

import java.util.ArrayList;

public class HistoryMigrater {
    
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;

    private final Context mContext = AppContextHolder.getAppContext();
    private final ContentResolver mContentResolver = mContext.getContentResolver();
    /**
     * Handle owned by the caller's open helper. This class never closes it.
     */
    private final SQLiteDatabase mDb;
    
    private final VisitHistoryDBControl dbControl;
    
    public HistoryMigrater(SQLiteDatabase db) {
        this.mDb = db;
        dbControl = VisitHistoryDBControl.getInstance();
    }

    public void migrate(int limit) {
        Cursor cursor = null;
        try {
            // The limit travels as text in the last query argument, e.g. 200 becomes " LIMIT 200".
            cursor = BookmarkUtils.queryBookmarks(mContext, mContentResolver, null, null, null, " LIMIT " + String.valueOf(limit));
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<VisitHistoryModel> models = readModels(cursor);
                if (models.size() > 0) {
                    insertModels(models);
                }
            }
        } finally {
            // The cursor is closed even when reading or inserting throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void insertModels(ArrayList<VisitHistoryModel> models) {
        // One transaction for all rows means the batch is committed once.
        mDb.beginTransaction();
        try {
            for (VisitHistoryModel model : models) {
                ContentValues values = dbControl.toContentValues(model);
                // Each insert is guarded separately, so a failing row is logged in debug builds
                // and skipped while the rest are still committed.
                try {
                    // called while the database is being created, so insert in mDb directly
                    mDb.insert("visit_history", null, values);
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.w("HistoryMigrater", "migrate insert error", e);
                    }
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Column indexes are looked up once before the loop. Each row becomes a website-template add
     * entry keyed by its URL.
     */
    private ArrayList<VisitHistoryModel> readModels(Cursor cursor) {
        int titleIdx = cursor.getColumnIndex(BookmarkUtils.BookmarkColumns.TITLE);
        int urlIdx = cursor.getColumnIndex(BookmarkUtils.BookmarkColumns.URL);
        int dateCreatedIdx = cursor.getColumnIndex(BookmarkUtils.BookmarkColumns.CREATED);
        int lastDateIdx = cursor.getColumnIndex(BookmarkUtils.BookmarkColumns.DATE);
        int stateIdx = cursor.getColumnIndex(BookmarkUtils.BookmarkColumns.BOOKMARK);
        // Capacity is presized to the cursor's row count.
        ArrayList<VisitHistoryModel> result = new ArrayList<VisitHistoryModel>(cursor.getCount());
        while (cursor.moveToNext()) {
            String title = cursor.getString(titleIdx);
            String url = cursor.getString(urlIdx);
            long createTime = cursor.getLong(dateCreatedIdx);
            long modifyTime = cursor.getLong(lastDateIdx);
            // The bookmark column value is copied unchanged into state.
            int sync = cursor.getInt(stateIdx);
            
            VisitHistoryModel model = new VisitHistoryModel();
            model.key = url;
            model.tplId = "website";
            // default to add
            model.operation = "add";
            model.title = title;
            model.url = url;
            model.dataType = "1";
            model.visible = "visible";
            model.enable = "enable";
            // map to create time
            model.createTime = String.valueOf(createTime);
            // map to modify time
            model.modifyTime = String.valueOf(modifyTime);
            // map to sync time
            model.syncTime = String.valueOf(modifyTime);
            model.state = sync;
            model.isFavored = false;
            model.uid = "";

            result.add(model);
        }
        return result;
    }
}
