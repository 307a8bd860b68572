/*
 * Reads and writes one text field, "text0", on top of follow-user feed data; both parse entry
 * points fill and return the receiver itself.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纯文本样式的条目
 */
public class TextFeedItem extends FeedFollowUserData {

	public String text0;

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
			json.put("text0", text0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public TextFeedItem parseJsonFields(JSONObject json) {
		if (json == null)
			return null;
		super.parseFollowFields(json);
		text0 = json.optString("text0");
		return this;
	}

	/**
	 * Valid only when the base user info is present and text0 is non-empty; a parsed item missing
	 * the key holds "" and so fails.
	 */
	public boolean isValidText() {
		return hasUserInfo() && !TextUtils.isEmpty(text0);
	}

}
