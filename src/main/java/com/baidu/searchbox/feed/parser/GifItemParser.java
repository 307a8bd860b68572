/*
 * Builds a GifShareItemData for the GIF layout, which the validator checks with hasValidGif.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.GifShareItemData;

import org.json.JSONObject;

public class GifItemParser extends ItemDataParser {
    @Override
    public FeedItemData parseData(JSONObject json) {
        return new GifShareItemData().parseItem(json);
    }
}
