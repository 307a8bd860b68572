/*
 * Parses HIDDEN layout data into a PlainFeedItem; the validator accepts HIDDEN items without
 * checking their content.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.PlainFeedItem;

import org.json.JSONObject;

public class HiddenItemParser extends ItemDataParser {
    @Override
    public FeedItemData parseData(JSONObject json) {
        return new PlainFeedItem().parseItem(json);
    }
}
