/*
 * ItemParserFactory's parser for the ASYNC layout; it builds a fresh FeedApiItemData, which the
 * validator later casts and checks for an api url.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedApiItemData;
import com.baidu.searchbox.feed.model.FeedItemData;

import org.json.JSONObject;

public class AsyncItemParser extends ItemDataParser {

    @Override
    public FeedItemData parseData(JSONObject json){
        return new FeedApiItemData().parseItem(json);
    }

}
