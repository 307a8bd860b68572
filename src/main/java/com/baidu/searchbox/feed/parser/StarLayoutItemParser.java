/*
 * Parses item JSON with a model chosen by the FeedLayout given to the constructor, so each
 * instance handles exactly one layout.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.FeedLayout;
import com.baidu.searchbox.feed.model.FeedFollowUserData;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedRecommendUserData;
import com.baidu.searchbox.feed.model.PrefetchFeedItem;
import com.baidu.searchbox.feed.model.TextFeedItem;

import org.json.JSONObject;

class StarLayoutItemParser extends ItemDataParser {

    FeedLayout layout = null;

    public StarLayoutItemParser(FeedLayout l) {
        this.layout = l;
    }

    @Override
    public FeedItemData parseData(JSONObject json) {
        return parseStarItem(json);
    }

    public FeedFollowUserData parseStarItem(JSONObject json) {
        // The layout is compared by identity, which works for enum constants.
        if (layout == FeedLayout.STAR_TEXT) {
            return new TextFeedItem().parseJsonFields(json);
        } else if (layout == FeedLayout.STAR_BIG_IMAGE) {
            return new FeedRecommendUserData().parseRecommend(json);
        } else if (layout == FeedLayout.STAR_IMG3) {
            return new PrefetchFeedItem().parseJsonFields(json);
        }
        // Any other layout, null included, gives null without reading the JSON.
        return null;
    }
}
