/*
 * Handles the "hometab_se" section of a network config exchange: it reports the locally stored
 * version in outgoing requests, wraps the tag's raw JSON text as a SeNavigationData item when
 * parsing, and on a response hands the payload to a SaveNavigationTask on a scheduler thread. That
 * task calls back into saveNavigationData, which parses the JSON into name/command pairs and
 * passes them to SeNavigationDataManager for caching. The stored "hometab_se_v" value links these
 * steps: it is sent with each request and overwritten only after a changed version has been saved.
 */
package com.baidu.searchbox.nbdsearch.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SeNavigationDataListener implements NetConfigStore.ConfigPartHandler {
	private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

	/**
	 * One navigation entry, holding a display name and its command string as read from the JSON
	 * array.
	 */
	public static class NavigationCommand {
		public String mName;
		public String mCommand;
	}

	@Override
	public ResponseItem parseResponse(final Context context, String tagName, XmlPullParser parser)
			throws IOException, XmlPullParserException {
		SeNavigationData item = null;
		// Any tag other than "hometab_se", or a null parser, yields null, so the section is
		// ignored.
		if (parser != null && TextUtils.equals(tagName, "hometab_se")) {
			String data = parser.nextText();
			if (data != null) {
				item = new SeNavigationData(data);
			}
		}
		return item;
	}

	public static class SeNavigationData implements ResponseItem {

		public List<NavigationCommand> commands = new ArrayList<NavigationCommand>();
		private String jsonData;

		public SeNavigationData(String jsonData) {
			this.jsonData = jsonData;
		}

		/**
		 * Rebuilds commands from jsonData, which is expected to be an array of objects that each
		 * hold string "name" and "command" keys.
		 */
		public void parseJsonCommands() {
			try {
				commands.clear();
				JSONArray array = new JSONArray(jsonData);
				int length = array.length();
				JSONObject obj;
				for (int i = 0; i < length; i++) {
					obj = array.getJSONObject(i);
					NavigationCommand command = new NavigationCommand();
					command.mName = obj.getString("name");
					command.mCommand = obj.getString("command");
					commands.add(command);
				}
			} catch (Exception e) {
				// All or nothing: for [{"name":"a","command":"x"},{"name":"b"}] the second
				// getString throws, and the first entry is discarded too, leaving an empty list.
				commands.clear();
			}
		}
	}

	@Override
	public void addPostData(final Context context, String tagName, List<NameValuePair> params,
			HashMap<String, JSONObject> jsons) throws JSONException {
		// Defaults to "0" when nothing has been saved yet, the same default that
		// saveNavigationData compares against.
		String version = NetConfigStore.getString(context, "hometab_se_v", "0");
		JSONObject json = jsons.get("version");
		json.put("hometab_se_v", version);
	}

	@Override
	public boolean handleResponse(Context c, NetResponse response) {
		if (DEBUG) {
			Log.i("SeNavigationDataListener", String.valueOf(response));
		}
		if (response != null) {
			NetPayload navigationData = response.getPayload();
			if (navigationData != null) {
				// Parsing and file writing are moved off the calling thread onto a named scheduler
				// task.
				TaskScheduler.post(new SaveNavigationTask(this, c, navigationData), "save_se_navigationdata_thread");
			}
		}
		return false;
	}

	// Only rewrites the cache when the received version differs from the stored one.
	final void saveNavigationData(Context c, NetPayload tabData) {
		ArrayList<ResponseItem> itemList = tabData.getItems();
		String newVersion = tabData.getVersion();
		String currentVersion = NetConfigStore.getString(c, "hometab_se_v", "0");
		if (!TextUtils.equals(newVersion, currentVersion)) {
			// Only the first payload item is examined; when it is not a SeNavigationData, the
			// stored version stays unchanged, so the next request reports the old version again.
			ResponseItem item = itemList.get(0);
			if (item instanceof SeNavigationData) {
				SeNavigationData data = (SeNavigationData) item;
				data.parseJsonCommands();
				SeNavigationDataManager.saveCommands(c, data.commands);
				NetConfigStore.putString(c, "hometab_se_v", newVersion);
			}
		}
	}
}
