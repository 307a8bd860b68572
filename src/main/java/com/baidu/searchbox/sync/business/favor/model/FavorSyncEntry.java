/*
 * Parsed sync record that turns its value text into a FavorModel with parseFromJson, using the
 * inherited dataKey and dataType. Empty text gives null; invalid JSON gives a model with only key
 * and category set.
 */
package com.baidu.searchbox.sync.business.favor.model;

import com.baidu.searchbox.sync.core.data.ParsedSyncData;

public class FavorSyncEntry extends ParsedSyncData {
    public FavorSyncEntry(String smallKey, String largeKey, String operation,
                          String domain, String extras) {
        super(smallKey, largeKey, operation, domain, extras);
    }

    public FavorSyncEntry(String smallKey, String largeKey, String operation,
                          String domain) {
        super(smallKey, largeKey, operation, domain);
    }

    @Override
    protected Object parseValue(String data) {
        return parseModel(data);
    }

    protected FavorModel parseModel(String data) {
        return FavorModel.parseFromJson(data, dataKey, dataType);
    }
}
