package com.baidu.searchbox.sync;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.business.SyncBusiness;
import com.baidu.searchbox.sync.business.favor.FavorSyncProvider;
import com.baidu.searchbox.sync.core.BaseSync;
import com.baidu.searchbox.sync.core.SyncCallback;
import com.baidu.searchbox.sync.core.SyncDispatcher;
import com.baidu.searchbox.sync.core.SyncTask;
import com.baidu.searchbox.sync.core.SyncType;
import com.baidu.searchbox.sync.util.SyncLog;

/**
 * Entry point of data sync with the account's server copy. A caller names the data ("favorite")
 * and the kind of sync; the manager has the business of that data build the sync and hands it to
 * the dispatcher, which runs at most one sync of each data type at a time.
 */
public final class SyncManager {
    private static final String TAG = "SyncManager";

    private static volatile SyncManager sInstance;

    private final Context mContext;
    private final SyncDispatcher mDispatcher = new SyncDispatcher();

    private SyncManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Builds the manager for the application, once. */
    public static SyncManager createInstance(Context context) {
        if (sInstance == null) {
            synchronized (SyncManager.class) {
                if (sInstance == null) {
                    sInstance = new SyncManager(context);
                }
            }
        }
        return sInstance;
    }

    /** The manager, built on the application context if createInstance was not called yet. */
    public static SyncManager getInstance() {
        return createInstance(AppContextHolder.getAppContext());
    }

    public SyncDispatcher getDispatcher() {
        return mDispatcher;
    }

    /** The business that syncs the data type, or null for a type that no business serves. */
    private SyncBusiness getBusiness(String type) {
        if ("favorite".equals(type)) {
            return FavorSyncProvider.getInstance(mContext);
        }
        return null;
    }

    /**
     * Starts a sync of the data type and returns its task, which stopSync can cancel; null when
     * no business serves the type. The callback, which may be null, hears the result.
     */
    public SyncTask startSync(String type, SyncType syncType, SyncCallback callback) {
        SyncBusiness business = getBusiness(type);
        if (business == null) {
            SyncLog.warn(TAG, "no sync business for type " + type);
            return null;
        }
        BaseSync syncer = business.createTask(syncType, 0, null);
        SyncTask task = new SyncTask(syncer, callback);
        mDispatcher.enqueue(task);
        return task;
    }

    /** Cancels a task that startSync returned; null is ignored. */
    public void stopSync(SyncTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    /** Starts a sync of the data type without keeping its task. */
    public void sync(String type, SyncType syncType, SyncCallback callback) {
        startSync(type, syncType, callback);
    }

    /** Same as sync; the name that the launch and login paths use. */
    public void requestSync(String type, SyncType syncType, SyncCallback callback) {
        startSync(type, syncType, callback);
    }
}
