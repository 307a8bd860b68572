/*
 * Item data with no extra fields; both parsing and JSON output go through the base class.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

public class PlainFeedItem extends FeedItemData {

    @Override
    public JSONObject toJson() {
        return super.toJsonObject();
    }

    /**
     * Fills this instance in place and returns it, unlike CarouselFeedItem, which returns a new
     * object.
     */
    public FeedItemData parseItem(JSONObject json) {
        super.parseJson(json, this);
        return this;
    }

}
