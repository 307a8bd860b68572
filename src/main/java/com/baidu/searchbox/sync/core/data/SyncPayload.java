/*
 * Carries a sync key, a sync type and the list of items to upload.
 */
package com.baidu.searchbox.sync.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要上传至服务器的数据载体，包含多条 TypedSyncData
 *
 * 通用的 Payload 中包含 syncKey 与同步类型 mType。
 */
public class SyncPayload {

    public String syncKey;

    /**
     * Sync Type
     */
    public String mType;

    public List<TypedSyncData> items;

    public SyncPayload(String type, List<TypedSyncData> items) {
        this( null, type, items);
    }

    public SyncPayload(String syncKey, String type) {
        // Starts with an empty ArrayList so items can be added; the three-argument form stores the
        // given list itself.
        this(syncKey, type, new ArrayList<TypedSyncData>());
    }

    public SyncPayload(String syncKey, String type, List<TypedSyncData> itemList) {
        this.syncKey = syncKey;
        this.mType = type;
        this.items = itemList;
    }

}
