/*
 * Parses SLIDE data into a CarouselFeedItem, which must hold 4 to 10 carousel entries to be valid.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.CarouselFeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;

import org.json.JSONObject;

public class SlideItemParser extends ItemDataParser {

    @Override
    public FeedItemData parseData(JSONObject json) {
        return new CarouselFeedItem().parseItem(json);
    }
}
