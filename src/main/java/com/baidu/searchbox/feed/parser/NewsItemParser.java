/*
 * Parses the six news-style layouts, choosing the model class from the keys present in the data.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.model.ShortVideoFeedItem;

import org.json.JSONObject;

public class NewsItemParser extends ItemDataParser {

    @Override
    public FeedItemData parseData(JSONObject json) {
        // The presence of the "video" key alone decides, so even an empty value yields a
        // ShortVideoFeedItem.
        FeedItemData newsItem = json.has("video") ? new ShortVideoFeedItem() : new FeedItemDataNews();
        return newsItem.parseItem(json);
    }

}
