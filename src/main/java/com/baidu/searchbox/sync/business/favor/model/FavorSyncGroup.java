/*
 * SyncPayload with an added mutable action string that defaults to "action". The copy constructor
 * takes syncKey, mType and items from another payload, and the new copy starts with the default
 * action.
 */
package com.baidu.searchbox.sync.business.favor.model;

import com.baidu.searchbox.sync.core.data.SyncPayload;
import com.baidu.searchbox.sync.core.data.TypedSyncData;

import java.util.List;

public class FavorSyncGroup extends SyncPayload {
    public FavorSyncGroup(String syncKey, String type, List<TypedSyncData> itemList) {
        super(syncKey, type, itemList);
    }

    public FavorSyncGroup(SyncPayload src) {
        this(src.syncKey, src.mType, src.items);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    private String action = "action";
}
