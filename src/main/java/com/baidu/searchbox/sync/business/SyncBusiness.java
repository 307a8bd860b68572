/*
 * Abstract base for sync business modules: each subclass builds a BaseSync task from a sync type,
 * a batch size and a payload.
 */
package com.baidu.searchbox.sync.business;

import android.content.Context;

import com.baidu.searchbox.sync.core.BaseSync;
import com.baidu.searchbox.sync.core.SyncType;
import com.baidu.searchbox.sync.core.data.SyncPayload;

public abstract class SyncBusiness {
    protected Context mContext;

    public abstract BaseSync createTask(SyncType type, int batchSize,
                                        SyncPayload payload);
}
