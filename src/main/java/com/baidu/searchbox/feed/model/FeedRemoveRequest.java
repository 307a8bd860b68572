/*
 * Describes a request to remove a feed item, read from JSON; missing string keys become empty
 * strings and null input gives null.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

public class FeedRemoveRequest {

    public String itemId;

    public String tabId;
    public String ext;

    public String from;

    public DislikeInfo dislikeInfo;

    public static FeedRemoveRequest fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        FeedRemoveRequest data = new FeedRemoveRequest();
        data.itemId = jsonObject.optString("item_id");
        data.tabId = jsonObject.optString("tab_id");
        data.from = jsonObject.optString("from");
        data.ext = jsonObject.optString("ext");
        // dislikeInfo is never null after this line, because DislikeInfo.fromJson fills in
        // defaults even when "dislike" is missing.
        data.dislikeInfo = DislikeInfo.fromJson(jsonObject.optJSONObject("dislike"));

        return data;
    }
}
