/*
 * Parses REMINDER_IMAGE1 data into a FeedTitleImageData, which the validator requires to have both
 * a title and an image.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedTitleImageData;

import org.json.JSONObject;

public class ReminderItemParser extends ItemDataParser {

    @Override
    public FeedItemData parseData(JSONObject json) {
        FeedItemData itemData = new FeedTitleImageData().parseItem(json);
        return itemData;
    }
}
