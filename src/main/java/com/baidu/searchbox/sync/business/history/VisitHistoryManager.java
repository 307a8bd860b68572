/*
 * Process-wide entry point for recording, favoring and deleting browsing history. Visit inserts
 * get default fields and are handed to a shared executor as HistoryInsertTask or
 * WebFavorInsertTask, which write through VisitHistoryProvider using this object's content
 * resolver. Deletes run synchronously on the caller's thread, and favors go straight to
 * FavorUIOperator. The content resolver field is package-visible so those tasks can use it.
 */
package com.baidu.searchbox.sync.business.history;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.sync.business.favor.FavorUIOperator;
import com.baidu.searchbox.sync.business.history.db.VisitHistoryProvider;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryModel;

import java.util.concurrent.Executor;

public class VisitHistoryManager {

    /**
     * The holder class is initialized on the first getInstance call, which gives a lazily created
     * singleton without explicit locking.
     */
    private static final class InstanceHolder {
        private static final VisitHistoryManager INSTANCE = new VisitHistoryManager();
    }
    
    static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    
    private final Context mContext = AppContextHolder.getAppContext();
    private Executor mExecutor = TaskScheduler.getExecutor();
    final ContentResolver mContentResolver = mContext.getContentResolver();
    
    private VisitHistoryManager() {
    }
    
    public static VisitHistoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * Skips empty URLs and private mode. The URL doubles as the unique key, and insertVisit fills
     * in the remaining defaults.
     */
    public void addVisit(String url, String title) {
        if (TextUtils.isEmpty(url) || HistoryConfig.isPrivateMode(mContext)) {
            return;
        }
        VisitHistoryModel item = new VisitHistoryModel();
        item.tplId = "website";
        item.key = url;
        item.url = url;
        item.title = title;
        item.syncTime = String.valueOf(System.currentTimeMillis());
        item.isFavored = false;
        item.state = 1;
        insertVisit(item);
    }

    public void addWebFavorJson(String json) {
        WebFavorInsertTask task = new WebFavorInsertTask(this, json);
        mExecutor.execute(task);
    }
    
    /**
     * Returns before the row is written, because the insert runs on the executor, so callers
     * cannot see success or failure here.
     */
    public void insertVisit(VisitHistoryModel model) {
        if (TextUtils.isEmpty(model.key) && TextUtils.isEmpty(model.url)) {
            if (DEBUG) {
                Log.w("VisitHistoryManager", "add History failed, ukey and url all null!");
            }
            return;
        }
        if (TextUtils.isEmpty(model.key)) {
            // default as the url
            model.key = model.url;
        }
        if (TextUtils.isEmpty(model.operation)) {
            model.operation = "add";
        }
        if (TextUtils.isEmpty(model.dataType)) {
            model.dataType = "1";
        }
        // Each missing timestamp gets its own currentTimeMillis call, so the three values can
        // differ by a few milliseconds.
        if (TextUtils.isEmpty(model.syncTime)) {
            model.syncTime = String.valueOf(System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(model.createTime)) {
            model.createTime = String.valueOf(System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(model.modifyTime)) {
            model.modifyTime = String.valueOf(System.currentTimeMillis());
        }
        // State is forced to 1 even if the caller set another value.
        model.state = 1;
        HistoryInsertTask task = new HistoryInsertTask(this, model);
        mExecutor.execute(task);
    }
    
    public boolean addFavor(VisitHistoryModel model, boolean doSync) {
        if (model == null || TextUtils.isEmpty(model.key)) {
            return false;
        }
        // Creation and modify times are always reset to now, and website entries are saved under
        // the simple template. The save itself is synchronous.
        model.modifyTime = model.createTime = String.valueOf(System.currentTimeMillis());
        if ("website".equals(model.tplId)) {
            model.tplId = "simple";
        }
        return FavorUIOperator.saveFavor(model);
    }

    public boolean deleteVisitByKey(String key) {
        boolean result = false;
        // An empty key returns false without touching the database. Otherwise true means at least
        // one row with that ukey was removed.
        if (!TextUtils.isEmpty(key)) {
            int affectRow = mContentResolver.delete(VisitHistoryProvider.ALL_URI, "ukey=?", new String[]{key});
            result = affectRow > 0;
        }
        return result;
    }

    public boolean clearAll() {
        // A null selection removes every row, so this is true only if the table was non-empty.
        int affectedRow = mContentResolver.delete(VisitHistoryProvider.ALL_URI, null, null);
        return affectedRow > 0;
    }
}
