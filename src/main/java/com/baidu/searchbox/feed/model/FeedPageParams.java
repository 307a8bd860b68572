/*
 * Carries a url, a context string and an append flag for loading a page, and converts them to and
 * from JSON.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedPageParams {

    public boolean append;
    public String context;
    public String url;

    /**
     * Leaves append false and url and context null until they are set.
     */
    public FeedPageParams() {
    }

    public FeedPageParams(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    private void parseJson(JSONObject jsonObject) {
        // A null object leaves every field at its default, so append stays false here, unlike a
        // parsed object that lacks the key.
        if (jsonObject == null)
            return;

        // Only the exact string "0" or boolean false means false; a missing key or any other value means append.
        if ("0".equals(jsonObject.optString("append")) || Boolean.FALSE.equals(jsonObject.opt("append"))) {
            this.append = false;
        } else {
            this.append = true;
        }

        this.url = jsonObject.optString("url");
        this.context = jsonObject.optString("context");
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("url", this.url);
            // Written as a JSON boolean; parseJson recognises Boolean.FALSE, so false survives a
            // round trip.
            jsonObject.put("append", this.append);
            jsonObject.put("context", this.context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Builds a new instance from jsonObject and ignores the receiver's own fields.
     */
    public FeedPageParams fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;

        return new FeedPageParams(jsonObject);
    }
}
