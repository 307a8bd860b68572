/*
 * Parses HOT_WORD data into a FeedCommandGridData, whose mItems the validator requires to hold
 * exactly six texts.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedCommandGridData;
import com.baidu.searchbox.feed.model.FeedItemData;

import org.json.JSONObject;

public class HotWordItemParser extends ItemDataParser {

    @Override
    public FeedItemData parseData(JSONObject json) {
        return new FeedCommandGridData().parseItem(json);
    }
}
