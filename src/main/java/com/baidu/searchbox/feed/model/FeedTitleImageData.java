/*
 * Holds a feed item with a title text and an image, mapped to the text0, text0_skin, text0_type
 * and image keys. parseItem builds a new instance, fills its inherited fields through parseJson
 * and then these four. toJson adds the same four keys to the inherited object.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedTitleImageData extends FeedItemData {
    public String image;
    public String textSkin;
    public String textType;
    /**
     * Hides the inherited title field. Here it holds the "text0" value, which is what toJson
     * writes.
     */
    public String title;

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJsonObject();
        try {
            json.put("text0", this.title);
            json.put("text0_skin", this.textSkin);
            json.put("text0_type", this.textType);
            json.put("image", this.image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public FeedItemData parseItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FeedTitleImageData feedTitleImageData = new FeedTitleImageData();
        super.parseJson(jsonObject, feedTitleImageData);
        feedTitleImageData.title = jsonObject.optString("text0");
        feedTitleImageData.textSkin = jsonObject.optString("text0_skin");
        feedTitleImageData.textType = jsonObject.optString("text0_type");
        feedTitleImageData.image = jsonObject.optString("image");
        return feedTitleImageData;
    }
}
