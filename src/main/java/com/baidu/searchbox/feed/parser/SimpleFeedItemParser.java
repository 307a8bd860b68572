/*
 * Parser that passes the item JSON to a new FeedCardListData's parseItem and returns whatever that
 * gives.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedCardListData;
import com.baidu.searchbox.feed.model.FeedItemData;

import org.json.JSONObject;

public class SimpleFeedItemParser extends ItemDataParser {

    @Override
    public FeedItemData parseData(JSONObject json) {
        return new FeedCardListData().parseItem(json);
    }

}
