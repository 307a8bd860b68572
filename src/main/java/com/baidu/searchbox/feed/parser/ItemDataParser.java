/*
 * Base type: each subclass turns one layout's JSON data object into a FeedItemData.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;

import org.json.JSONObject;

public abstract class ItemDataParser {

    public abstract FeedItemData parseData(JSONObject json);
}
