/*
 * Reads a feed item's route fields from JSON; absent keys become empty strings and null input
 * gives null.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

public class FeedRouteInfo {

    public String itemId;

    public String tabId;

    public String channel;

    public String tpl;

    public String ext;

    public static FeedRouteInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;

        FeedRouteInfo data = new FeedRouteInfo();
        // The item id comes from the JSON key "nid", not "item_id".
        data.itemId = jsonObject.optString("nid");
        data.tabId = jsonObject.optString("tab_id");
        data.channel = jsonObject.optString("channel");
        data.tpl = jsonObject.optString("tpl");
        data.ext = jsonObject.optString("ext");

        return data;
    }
}
