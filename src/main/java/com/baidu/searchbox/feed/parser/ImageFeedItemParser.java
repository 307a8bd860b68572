/*
 * Parser that builds item data by passing the JSON to a new TextImageFeedItem's parseItem and
 * returning its result.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.TextImageFeedItem;

import org.json.JSONObject;

public class ImageFeedItemParser extends ItemDataParser {

    @Override
    public FeedItemData parseData(JSONObject json) {
        return new TextImageFeedItem().parseItem(json);
    }
}
