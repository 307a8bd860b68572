/*
 * Holds a timestamp and a JSON array of subscription items; priority stays at the base
 * NO_RECOMMEND ordinal because getPriority is not overridden.
 */
package com.baidu.searchbox.search.enhancement.data;

import org.json.JSONArray;

public class SubscribeData extends IEnhancementData{
    private long timestamp;
    private JSONArray items;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONArray getItems() {
        return items;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }
}
