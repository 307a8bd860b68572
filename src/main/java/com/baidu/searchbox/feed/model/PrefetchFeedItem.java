/*
 * Adds a prefetch image and a reason string to follow-user feed data, storing the image under the
 * JSON key "prefetchImage" and the reason under "reason", on top of the base fields.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchFeedItem extends FeedFollowUserData {

	public String prefetchImage3;
	public String reason;

	@Override
	public FeedFollowUserData parseFollowFields(JSONObject json) {
		return parseJsonFields(json);
	}

	@Override
	public FeedItemData parseItem(JSONObject json) {
		return parseJsonFields(json);
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		if (json == null) {
			json = new JSONObject();
		}
		try {
			json.put("reason", reason);
			json.put("prefetchImage", prefetchImage3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Fills the base follow fields first and then the two own fields, with missing keys becoming
	 * empty strings, and returns the receiver itself rather than a new item.
	 */
	public PrefetchFeedItem parseJsonFields(JSONObject json) {
		if (json == null)
			return null;
		super.parseFollowFields(json);
		prefetchImage3 = json.optString("prefetchImage");
		reason = json.optString("reason");
		return this;
	}

	public boolean isValidPrefetch() {
		return hasUserInfo() && hasMultipleImages();
	}

}
