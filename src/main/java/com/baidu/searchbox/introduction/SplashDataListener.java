/*
 * Connects the splash ad to the network config exchange. Before a request, it adds the locally
 * stored splash version to the "version" object. After a response, it replaces the stored splash
 * data with the first parsed item and schedules the image download. parseResponse turns each XML
 * element into a SplashData wrapped in SplashResponseItem, and handleResponse later casts the item
 * back, so both methods must agree on that type.
 */
package com.baidu.searchbox.introduction;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.introduction.SplashScreenDataManager.SplashData;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("javadoc")
public class SplashDataListener implements NetConfigStore.ConfigPartHandler {
	private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
	
	@Override
	public void addPostData(Context context, String url, List<NameValuePair> params, HashMap<String, JSONObject> dataMap) throws JSONException {
		// Falls back to "0" when no version has been stored yet, for example on first run.
		String splashSiteId = NetConfigStore.getString(context, "splash_version", "0");

		// The caller must already have put a "version" object in the map, because put is called on
		// it directly.
		JSONObject object = dataMap.get("version");
		object.put("splash_v", splashSiteId);
	};
	
	@Override
	public boolean handleResponse(Context mContext, NetResponse mResponse) {
		if (DEBUG)
			Log.i("SplashDataListener", "SplashDataListener executeCommand " + mResponse);
		if (mResponse != null) {
			NetPayload netPayload = mResponse.getPayload();
			if (netPayload != null) {
				ArrayList<ResponseItem> responseItems = netPayload.getItems();
				String response_version = netPayload.getVersion();
				// Old data, the image and the split timestamp are cleared for every payload, so a
				// payload with no items leaves no splash at all.
				SplashScreenDataManager.clearSplash();
				if (responseItems != null && responseItems.size() > 0) {
					// Only the first item is used; the cast holds because parseResponse always
					// returns a SplashResponseItem.
					SplashResponseItem item = (SplashResponseItem) responseItems.get(0);
					// Overwrite must be true here, because clearSplash just deleted the data file
					// and a non-overwriting save would write nothing.
					SplashScreenDataManager.saveSplashData(item.data, true);
					SplashScreenDataManager.scheduleSplashImgDownload();
				}
				// The version is stored even when no item arrived, so the next request reports it.
				NetConfigStore.putString(mContext, "splash_version", response_version);
			}
		}
		return false;
	}

	@Override
	public ResponseItem parseResponse(Context mContext, String type, XmlPullParser parser) throws XmlPullParserException {
		SplashData item = new SplashData();
		try {
			String tmp = null;
			item.imgUrl = parser.getAttributeValue(null, "img");
			// img and sum are required; an empty value throws and is turned into an
			// XmlPullParserException by the catch below.
			if (TextUtils.isEmpty(item.imgUrl)) {
				throw new IllegalArgumentException();
			}

			item.sum = parser.getAttributeValue(null, "sum");
			if (TextUtils.isEmpty(item.sum)) {
				throw new IllegalArgumentException();
			}

			// remain, skip, rate, starttime and endtime are required too: a missing attribute
			// makes parseInt or equals throw, and that also ends in XmlPullParserException.
			item.remain = Integer.parseInt(parser.getAttributeValue(null, "remain"));
			item.skip = parser.getAttributeValue(null, "skip").equals("1");
			item.rate = Integer.parseInt(parser.getAttributeValue(null, "rate"));
			item.startTime = Long.parseLong(parser.getAttributeValue(null, "starttime"));
			item.endTime = Long.parseLong(parser.getAttributeValue(null, "endtime"));

			// Optional attributes keep the SplashData defaults when they are absent; for example,
			// a missing countdownable leaves 1, so the countdown is shown.
			if (!TextUtils.isEmpty((tmp = parser.getAttributeValue(null, "countdownable")))) {
				item.countDownable = Integer.parseInt(tmp);
			}

			if (!TextUtils.isEmpty((tmp = parser.getAttributeValue(null, "networktype")))) {
				item.networkType = Integer.parseInt(tmp);
			}

			if (!TextUtils.isEmpty((tmp = parser.getAttributeValue(null, "realtj")))) {
				item.realTj = Integer.parseInt(tmp);
			}

			if (!TextUtils.isEmpty((tmp = parser.getAttributeValue(null, "splittime")))) {
				item.splitTime = Integer.parseInt(tmp);
			}

			item.key = parser.getAttributeValue(null, "key");

			// nextText reads the element's text, which becomes the command dispatched when the
			// image is tapped.
			item.command = parser.nextText();
		} catch (Exception e) {
			// Every parse failure, including the IllegalArgumentException above, is rethrown with
			// the stack trace text as its message.
			throw new XmlPullParserException(Log.getStackTraceString(e));
		}
		return new SplashResponseItem(item);
	}

	/**
	 * Wraps SplashData so it can travel through the generic ResponseItem list.
	 */
	static class SplashResponseItem implements ResponseItem {

		SplashData data;

		public SplashResponseItem(SplashData _mData) {
			this.data = _mData;
		}
	}
}
