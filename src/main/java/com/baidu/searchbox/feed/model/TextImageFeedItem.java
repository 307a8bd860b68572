/*
 * Carries a degree label, four text lines with their colors, and one image with an optional
 * alignment, mapped to and from flat JSON keys. parseItem builds a new item, lets the base class
 * fill the shared fields, then copies each own key. toJson starts from the base object and adds
 * the same keys back.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 四段文本加一张图片的条目
 */
public class TextImageFeedItem extends FeedItemData {

    public String degree;
    public String degreeColor;

    public String text0;
    public String text0Color;

    /**
     * Holds the JSON key "text1"; detail likewise holds "text3".
     */
    public String description;
    public String text1Color;

    public String text2;
    public String text2Color;

    public String detail;
    public String text3Color;

    public String image;
    public String imageAlign;

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJsonObject();
        try {
            // Fields are put as they are; org.json removes a key whose value is null, so an unset
            // field is left out.
            json.put("degree", degree);
            json.put("degree_color", degreeColor);
            json.put("text0", text0);
            json.put("text0_color", text0Color);
            json.put("text1", description);
            json.put("text1_color", text1Color);
            json.put("text2", text2);
            json.put("text2_color", text2Color);
            json.put("text3", detail);
            json.put("text3_color", text3Color);
            json.put("image", image);
            // image_align is written only when non-empty, so a parsed item whose alignment was
            // missing (stored as "") round-trips without the key.
            if (!TextUtils.isEmpty(imageAlign)) {
                json.put("image_align", imageAlign);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    @Override
    public FeedItemData parseItem(JSONObject json) {
        if (json == null) return null;
        FeedItemData data = new TextImageFeedItem();
        super.parseJson(json, data);
        ((TextImageFeedItem) data).degree = json.optString("degree");
        ((TextImageFeedItem) data).degreeColor = json.optString("degree_color");
        ((TextImageFeedItem) data).text0 = json.optString("text0");
        ((TextImageFeedItem) data).text0Color = json.optString("text0_color");
        ((TextImageFeedItem) data).description = json.optString("text1");
        ((TextImageFeedItem) data).text1Color = json.optString("text1_color");
        ((TextImageFeedItem) data).text2 = json.optString("text2");
        ((TextImageFeedItem) data).text2Color = json.optString("text2_color");
        ((TextImageFeedItem) data).detail = json.optString("text3");
        ((TextImageFeedItem) data).text3Color = json.optString("text3_color");
        ((TextImageFeedItem) data).image = json.optString("image");
        ((TextImageFeedItem) data).imageAlign = json.optString("image_align");
        return data;
    }
}
