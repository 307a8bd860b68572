/*
 * Parses JOKES data into a FeedVerticalTextData, which the validator accepts only with a non-empty
 * title and content.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedVerticalTextData;

import org.json.JSONObject;

public class JokesItemParser extends ItemDataParser {

    @Override
    public FeedItemData parseData(JSONObject json) {
        return new FeedVerticalTextData().parseItem(json);
    }

}
