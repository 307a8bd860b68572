/*
 * Typed sync record built from a FavorModel's key, category and modifyTime. encode turns the value
 * into text with toJsonString, so a null model gives null.
 */
package com.baidu.searchbox.sync.business.favor.model;

import com.baidu.searchbox.sync.core.data.TypedSyncData;

public class FavorSyncItem extends TypedSyncData {
    @Override
    protected String encode(Object value) {
        return serializeModel((FavorModel)value);
    }

    public FavorSyncItem(FavorModel value, String type) {
        super(value, value.key, value.category,
                type, value.modifyTime);
    }

    protected String serializeModel(FavorModel data) {
        return data == null ? null : data.toJsonString();
    }
}
