/*
 * Extends the news item with vertical_color and a text0 content string. The JSON constructor lets
 * the parent constructor parse the news fields, then reads these two keys. toJson appends them to
 * the parent's output, and parseItem returns a new instance instead of filling this one.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedVerticalTextData extends FeedItemDataNews {
    public String content;
    public String verticalColor;

    public FeedVerticalTextData(JSONObject jsonObject) {
        super(jsonObject);
        // Null input leaves both fields null.
        loadFromJson(jsonObject);
    }

    public FeedVerticalTextData() {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("vertical_color", this.verticalColor);
            json.put("text0", this.content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public FeedItemData parseItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return new FeedVerticalTextData(jsonObject);
    }

    private void loadFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.verticalColor = jsonObject.optString("vertical_color");
            this.content = jsonObject.optString("text0");
        }
    }
}
