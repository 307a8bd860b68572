/*
 * Reads and writes a feed item that may carry a nested "api" object. The JSON constructor fills
 * the inherited fields through parseJson and then builds api with FeedPageParams.fromJson. toJson
 * starts from the inherited toJsonObject output and adds "api" back.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedApiItemData extends FeedItemData {

    /**
     * Left null when the input has no "api" object, and toJson then omits the key.
     */
    public FeedPageParams api;

    public FeedApiItemData(JSONObject jsonObject) {
        parseFields(jsonObject);
    }

    public FeedApiItemData() {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJsonObject();
        try {
            if (api != null) {
                json.put("api", api.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public FeedItemData parseItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return new FeedApiItemData(jsonObject);
    }

    private void parseFields(JSONObject jsonObject) {
        if (jsonObject != null) {
            super.parseJson(jsonObject, this);
            JSONObject apiObject = jsonObject.optJSONObject("api");
            if (apiObject != null) {
                this.api = new FeedPageParams().fromJson(apiObject);
            }
        }
    }

}
