/*
 * Declares what concrete message-stream parsers must supply: accepting data, turning raw objects
 * into PushMessage, building and unpacking list items, ordering, duplicate checks and display
 * checks. It also supplies the shared parsing of a message's "ext" JSON. parseExt reads the
 * integer "layout" and passes the object to one of three private parsers. Each of those builds a
 * PushMessage.MessageExt subclass, or returns null when a required key is missing. The resulting
 * layoutType is what MessageListAdapter later uses as the row view type.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.push.message.MessageData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessageStreamParser {
	private static final boolean DEBUG = SearchBoxApp.DEBUG;
	public abstract boolean accepts(MessageData data);
	public abstract List<?> buildItems(PushMessage message, int type);
	public abstract boolean hasMoreData();
	public abstract boolean isDisplayable(PushMessage message);
	public abstract PushMessage parseMessage(Object message);
	public abstract Comparator<PushMessage> getComparator();
	public abstract List<PushMessage> toMessages(List<?> items);
	public abstract boolean isDuplicate(PushMessage message1, PushMessage message2);
	
	// layout 1: text, 2: single image, 3: multiple images
	PushMessage.MessageExt parseExt(JSONObject ext){
		PushMessage.MessageExt messageExt = null;
		if(DEBUG){
			Log.i("MessageStreamItemParser", "ext: " + ext);
		}
		if(ext != null){
			try {
				int layout = ext.getInt("layout");
				switch(layout){
				case 1:{
					messageExt = parseTextExt(ext);
					break;
				}
				case 2:{
					messageExt = parseSingleImageExt(ext);
					break;
				}
				case 3:{
					messageExt = parseMultiImageExt(ext);
					break;
				}
				}
				if(messageExt != null){
					messageExt.layoutType = layout;
				}
			} catch (Exception e) {
				if(DEBUG){
					Log.i("MessageStreamItemParser", "MessageStreamItem.MessageStreamExt parse exception:" + e);
				}
			}
		}
		return messageExt;
	}
	
	/**
	 * Requires a "body" object with a string "url"; if either is missing, the JSONException leaves
	 * the whole result null. "footer" is optional and gives a null footerAction when absent.
	 * Missing "opentype" or "schema" keys fall back to 0 and the empty string.
	 */
	private PushMessage.TextExt parseTextExt(JSONObject ext){
		PushMessage.TextExt textExt = null;
		try {
			JSONObject body = ext.getJSONObject("body");
			JSONObject footer = ext.optJSONObject("footer");
			
			PushMessage.ActionInfo bodyAction = null;
			if(body != null){
				bodyAction = new PushMessage.ActionInfo();
				bodyAction.mUrl = body.getString("url");
				bodyAction.mOpenType = body.optInt("opentype");
				bodyAction.mScheme = body.optString("schema");
			}
			PushMessage.ActionInfo footerAction = null;
			if(footer != null){
				footerAction = new PushMessage.ActionInfo();
				footerAction.mUrl = footer.optString("url");
				footerAction.mOpenType = footer.optInt("opentype");
				footerAction.mScheme = footer.optString("schema");
			}
			textExt = new PushMessage.TextExt();
			textExt.bodyAction = bodyAction;
			textExt.footerAction = footerAction;
		} catch (JSONException e) {
			if(DEBUG){
				Log.i("MessageStreamItemParser", "parseTextExt exception:" + e);
			}
		}
		return textExt;
	}
	/**
	 * Follows the same rules as parseTextExt, but the body must also carry a string "image",
	 * stored in bodyAction.imageUrl. For example, a layout 2 body with "url" but no "image"
	 * throws, so parseExt returns null.
	 */
	private PushMessage.SingleImageExt parseSingleImageExt(JSONObject ext){
		PushMessage.SingleImageExt singleImageExt = null;
		try {
			JSONObject body = ext.getJSONObject("body");
			JSONObject footer = ext.optJSONObject("footer");
			
			PushMessage.ActionInfo bodyAction = null;
			if(body != null){
				bodyAction = new PushMessage.ActionInfo();
				bodyAction.mUrl = body.getString("url");
				bodyAction.mOpenType = body.optInt("opentype");
				bodyAction.mScheme = body.optString("schema");
				bodyAction.imageUrl = body.getString("image");
			}
			PushMessage.ActionInfo footerAction = null;
			if(footer != null){
				footerAction = new PushMessage.ActionInfo();
				footerAction.mUrl = footer.optString("url");
				footerAction.mOpenType = footer.optInt("opentype");
				footerAction.mScheme = footer.optString("schema");
			}
			singleImageExt = new PushMessage.SingleImageExt();
			singleImageExt.bodyAction = bodyAction;
			singleImageExt.footerAction = footerAction;
		} catch (JSONException e) {
			if(DEBUG){
				Log.i("MessageStreamItemParser", "parseSingleImageExt exception:" + e);
			}
		}
		return singleImageExt;
	}
	/**
	 * Requires the "items" array, and each entry must have "image", "description" and "url". One
	 * incomplete entry aborts the loop, discards the entries already parsed and returns null.
	 * "type", "opentype" and "schema" are optional. An empty array gives an ext with an empty list
	 * rather than null.
	 */
	private PushMessage.MultiImageExt parseMultiImageExt(JSONObject ext){
		PushMessage.MultiImageExt multiImageExt = null;
		try {
			JSONArray items = ext.getJSONArray("items");
			if(items != null){
				List<PushMessage.MultiImageItem> imageItems = new ArrayList<PushMessage.MultiImageItem>(items.length());
				int count = items.length();
				for(int index = 0; index < count; ++index){
					PushMessage.MultiImageItem imageItem = new PushMessage.MultiImageItem();
					JSONObject object  = items.getJSONObject(index);
					imageItem.mImageUrl = object.getString("image");
					imageItem.mType = object.optString("type");
					imageItem.mDescription = object.getString("description");
					imageItem.mUrl = object.getString("url");
					imageItem.mOpenType = object.optInt("opentype");
					imageItem.mScheme = object.optString("schema");
					imageItems.add(imageItem);
				}
				multiImageExt = new PushMessage.MultiImageExt();
				multiImageExt.mItems = imageItems;
			}
		} catch (JSONException e) {
			if(DEBUG){
				Log.i("MessageStreamItemParser", "parseMultImage exception:" + e);
			}
		}
		return multiImageExt;
	}


}
