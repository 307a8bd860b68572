/*
 * Sync group whose three constructors pass their arguments straight to SyncGroup. checkCode, its
 * only own logic, treats status 0 as success and any other code, such as 1 or -1, as failure.
 */
package com.baidu.searchbox.sync.business.favor.model;

import com.baidu.searchbox.sync.core.data.ParsedSyncData;
import com.baidu.searchbox.sync.core.data.SyncGroup;

import java.util.List;

public class FavorSyncBatch extends SyncGroup {
    public FavorSyncBatch(String syncKey, String groupType, List<ParsedSyncData> items, int mStatusCode, boolean success) {
        super(syncKey, groupType, items, mStatusCode, success);
    }

    public FavorSyncBatch(String num, List<ParsedSyncData> items, int status) {
        super(num, items, status);
    }

    public FavorSyncBatch(String num, int status) {
        super(num, status);
    }

    @Override
    protected boolean checkCode(int status) {
        return status == 0;
    }
}
