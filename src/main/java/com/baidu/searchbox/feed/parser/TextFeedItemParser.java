/*
 * Parser that passes the item JSON to a new VideoFeedItem's parseItem and returns its result.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.VideoFeedItem;

import org.json.JSONObject;

public class TextFeedItemParser extends ItemDataParser {

    @Override
    public FeedItemData parseData(JSONObject json) {
        return new VideoFeedItem().parseItem(json);
    }

}
