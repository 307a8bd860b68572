/*
 * Extends the follow-user item with recommendation text: reason, desc and prefetchImage. Both
 * parse entry points lead to parseRecommend, which runs the follow parsing first and then reads
 * these three keys.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedRecommendUserData extends FeedFollowUserData {
    public String desc;
    public String prefetchImage;
    public String reason;

    @Override
    public FeedFollowUserData parseFollowFields(JSONObject jsonObject) {
        return parseRecommend(jsonObject);
    }

    @Override
    public FeedItemData parseItem(JSONObject jsonObject) {
        return parseRecommend(jsonObject);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // The recommend keys are added to the parent's object, or to a new one when it gives none.
        if (json == null) {
            json = new JSONObject();
        }
        try {
            // title is an inherited field. This put replaces any "title" the parent already wrote.
            json.put("title", this.title);
            json.put("reason", this.reason);
            json.put("desc", this.desc);
            json.put("prefetchImage", this.prefetchImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Fills this instance and returns it, or returns null for null input. Missing keys become
     * empty strings.
     */
    public FeedRecommendUserData parseRecommend(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        super.parseFollowFields(jsonObject);
        this.reason = jsonObject.optString("reason");
        this.desc = jsonObject.optString("desc");
        this.prefetchImage = jsonObject.optString("prefetchImage");
        return this;
    }

    /**
     * Valid only when hasUserInfo holds and the inherited hasImage returns true.
     */
    public boolean isRecommendValid() {
        if (!(hasUserInfo() && hasImage())) {
            return false;
        }
        return true;
    }
}
