/*
 * Models a video feed entry: title, duration, link, command, share link, comment count and comment
 * command, one cover image and a list of channel tags. The JSON constructor fills it through
 * loadFromJson, and toJson writes the same keys back. The nested ChannelInfo converts the
 * "channel_list" array in both directions.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFeedItem extends FeedItemDataNews {

	public VideoFeedItem() {

	}

	public VideoFeedItem(JSONObject json) {
		loadFromJson(json);
	}

	/**
	 * 视频链接
	 */
	public String video;

	/**
	 * Read from and written to "comment_num"; cmd2 likewise maps to "cmd".
	 */
	public String commentNum2;
	/**
	 * 点击评论按钮的cmd指令
	 */
	public String commentCmd;
	/**
	 * 分享链接
	 */
	public String shareUrl;
	
	public List<ChannelInfo> channelList2;
	
	public String cmd2;

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJsonObject();
		try {
			json.put("title", title);
			json.put("duration", duration);
			json.put("video", video);
			json.put("cmd", cmd2);
			json.put("share_url", shareUrl);
			json.put("comment_num", commentNum2);
			json.put("comment_cmd", commentCmd);

			if (images != null && images.size() > 0)
				json.put("image", images.get(0).image);

			// Channel tags are written only when the list is non-empty and the converted array is
			// non-null.
			if (channelList2 != null && channelList2.size() > 0){
				JSONArray jArray = ChannelInfo.toJsonArray(channelList2);
				if(jArray != null){
					json.put("channel_list", jArray);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public FeedItemData parseItem(JSONObject json) {
		// Returns a new item; the receiver is not changed.
		return json == null ? null : new VideoFeedItem(json);
	}

	private void loadFromJson(JSONObject json) {
		if (json == null)
			return;
		super.parseJson(json, this);
		this.title = json.optString("title");
		this.duration = json.optString("duration");
		this.video = json.optString("video");
		this.commentNum2 = json.optString("comment_num");
		this.commentCmd = json.optString("comment_cmd");
		this.shareUrl = json.optString("share_url");
		
		this.cmd2 = json.optString("cmd");
		
		// The image list is rebuilt with at most one entry, taken from "image" when that key
		// exists.
		this.images = new ArrayList<Image>();
		if(json.has("image")){
			Image h = new Image();
			h.image = json.optString("image");
			this.images.add(h);
		}

		// Never null after loading: a missing or empty array gives an empty list.
		this.channelList2 = ChannelInfo.parseChannelList(json.optJSONArray("channel_list"));
	}
	
	/**
	 * item上展示的标签对象
	 */
	public static class ChannelInfo {
		public String name;
		public String mColor;
		public String skinColor;
		public String command;

		/**
		 * Entries that are not JSON objects are skipped, so a three-element array holding one
		 * string yields two tags.
		 */
		private static List<ChannelInfo> parseChannelList(JSONArray jArray) {
			List<ChannelInfo> list = new ArrayList<ChannelInfo>();
			if(jArray == null || jArray.length() == 0){
				return list;
			}
			int length = jArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = jArray.optJSONObject(i);
				if(obj == null){
					continue;
				}
				ChannelInfo info = parseChannel(obj);
				if(info != null){
					list.add(info);
				}
			}
			return list;
		}
		
		private static ChannelInfo parseChannel(JSONObject obj) {
			if(obj == null){
				return null;
			}
			
			// Missing keys become empty strings; the JSON key "color" goes to mColor and "cmd"
			// goes to command.
			ChannelInfo info = new ChannelInfo();
			info.name = obj.optString("name");
			info.command = obj.optString("cmd");
			info.mColor = obj.optString("color");
			info.skinColor = obj.optString("skin_color");
			return info;
		}

		/**
		 * Returns null rather than an empty array for an empty list; null tags in the list are
		 * skipped.
		 */
		private static JSONArray toJsonArray(List<ChannelInfo> tags) {
			if(tags == null || tags.size() == 0){
				return null;
			}
			JSONArray jArray = new JSONArray();
			for(ChannelInfo tag:tags){
				JSONObject json = toJsonObject(tag);
				if(json != null){
					jArray.put(json);
				}
			}
			return jArray;
		}
		
		private static JSONObject toJsonObject(ChannelInfo tag) {
			if(tag == null){
				return null;
			}
			JSONObject json = new JSONObject();
			try {
				json.put("name", tag.name);
				json.put("cmd", tag.command);
				json.put("color", tag.mColor);
				json.put("skin_color", tag.skinColor);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
	}
}
