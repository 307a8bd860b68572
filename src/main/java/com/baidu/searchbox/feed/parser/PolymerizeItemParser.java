/*
 * Parses POLYMERIZE data into FeedListData, whose item count and first item type the validator
 * checks.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedListData;

import org.json.JSONObject;

public class PolymerizeItemParser extends ItemDataParser {


    @Override
    public FeedItemData parseData(JSONObject json) {
        return new FeedListData().parseItem(json);
    }
}
