/*
 * Builds favorite-sync tasks through one shared provider instance, choosing which requester a task
 * gets from the sync type. getInstance uses double-checked locking on a volatile field, so
 * concurrent first calls create only one provider. The provider keeps only the application
 * context. createTask gives SAVE a save requester and GET a get requester. Any other type gets a
 * sync requester that wraps one of each.
 */
package com.baidu.searchbox.sync.business.favor;

import android.content.Context;

import com.baidu.searchbox.sync.business.SyncBusiness;
import com.baidu.searchbox.sync.core.BaseSync;
import com.baidu.searchbox.sync.core.SyncType;
import com.baidu.searchbox.sync.core.data.SyncPayload;

public class FavorSyncProvider extends SyncBusiness {

    /**
     * Volatile so a thread that sees a non-null value outside the lock also sees the fully
     * constructed object.
     */
    private static volatile FavorSyncProvider instance = null;

    public static FavorSyncProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (FavorSyncProvider.class) {
                if (instance == null) {
                    instance = new FavorSyncProvider(context);
                }
            }
        }

        return instance;
    }

    private FavorSyncProvider(Context context) {

        // Keeping the application context stops the long-lived singleton from holding on to the
        // caller's Activity or Service.
        mContext = context.getApplicationContext();

    }

    @Override
    public BaseSync createTask(SyncType type, int syncValue, SyncPayload payload) {

        BaseSync task;

        switch (type) {

            case SAVE:

                task = new FavorSyncTask(mContext, new FavorSaveRequester(mContext), type, syncValue, payload);

                break;

            case GET:

                task = new FavorSyncTask(mContext, new FavorGetRequester(mContext), type, syncValue, payload);

                break;

            // Every type other than SAVE and GET falls here, so adding a new SyncType silently
            // gets the combined save-plus-get behaviour.
            default:

                FavorSaveRequester saveRequester = new FavorSaveRequester(mContext);
                FavorGetRequester getRequester = new FavorGetRequester(mContext);

                FavorSyncRequester syncRequester = new FavorSyncRequester(saveRequester, getRequester);

                task = new FavorSyncTask(mContext, syncRequester, type, syncValue, payload);

        }

        return task;

    }

}
