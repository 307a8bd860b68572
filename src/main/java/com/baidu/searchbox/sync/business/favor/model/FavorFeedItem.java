/*
 * News feed item for saved entries: toJson returns the parent's toJsonObject, and parseItem fills
 * a new FavorFeedItem through the parent's parseJson and returns it.
 */
package com.baidu.searchbox.sync.business.favor.model;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;

import org.json.JSONObject;

public class FavorFeedItem extends FeedItemDataNews {
    @Override
    public JSONObject toJson() {
        return super.toJsonObject();
    }

    @Override
    public FeedItemData parseItem(JSONObject json) {
        FavorFeedItem item = new FavorFeedItem();
        super.parseJson(json,item);
        return item;
    }
}
