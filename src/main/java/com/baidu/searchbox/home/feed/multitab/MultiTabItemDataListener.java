/*
 * Takes part in the NetConfigStore config exchange. addPostData puts the stored tab-config
 * version, the React Native bundle hash and both tab lists into the outgoing request;
 * parseResponse turns the "feedtab" element text into a MultiTabItemListData; handleResponse
 * passes the payload to handleTabConfig. The "feedtab_v" preference is shared with
 * MultiTabItemDataManager.updateTabVersion, which resets it to "0". When the returned version
 * differs from the stored one and the item parses, the three tab caches are rewritten, the new
 * version is saved, and the refresh and offline-tip flags are raised for the home feed.
 */
package com.baidu.searchbox.home.feed.multitab;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.FeedPrefs;
import com.baidu.searchbox.feed.holder.ListItemHolder;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;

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

public class MultiTabItemDataListener implements NetConfigStore.ConfigPartHandler {
    private static final String TAG = "MultiTabItemDataListener";
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * Defaults to "0" when nothing is stored, the same value updateTabVersion writes, so after a
     * fresh install or a user edit any server version other than "0" counts as new.
     */
    public String getTabVersion() {
        return FeedPrefs.getString("feedtab_v", "0");
    }

    public void setTabVersion(String version) {
        FeedPrefs.putString("feedtab_v", version);
    }

    @Override
    public void addPostData(Context context, String route, List<NameValuePair> params, HashMap<String, JSONObject> dataMap) throws JSONException {
        // Both the "version" and "data" objects must already be in dataMap; if either is missing,
        // the put calls below throw NullPointerException.
        JSONObject version = dataMap.get("version");
        JSONObject feedVersion = new JSONObject();
        feedVersion.put("feedtab_v", getTabVersion());
        version.put("feed", feedVersion);
        JSONObject data = dataMap.get("data");
        JSONObject feedData = new JSONObject();
        // buildFeedTabJson catches its own JSONException, so a failure there leaves only the keys
        // put before it instead of failing the whole request.
        feedData.put("feedtab", buildFeedTabJson(context));
        data.put("feed", feedData);
        if (DEBUG) {
            Log.d(TAG, data.toString());
        }
    }

    private JSONObject buildFeedTabJson(Context context) {
        JSONObject feedTab = new JSONObject();
        try {
            feedTab.put("rnVersion", getRnVersion());
            feedTab.put("tabs", getTabsArray(context));
            feedTab.put("unadded", getUnaddedTabsArray(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feedTab;
    }

    private String getRnVersion() {
        return BundleManager.getInstance().getBundleMd5("box.rnplugin.feedtab");
    }

    private JSONArray getTabsArray(Context context) {
        return getTabArray(context, true);
    }

    private JSONArray getUnaddedTabsArray(Context context) {
        return getTabArray(context, false);
    }

    private JSONArray getTabArray(Context context, boolean local) {
        // Local tabs are the user's added list (cache type 0) and the others are the not-yet-added
        // list (type 1); loadTabs returns an empty list rather than null when nothing is cached.
        List<TabInfo> tabInfos = local ? MultiTabItemDataManager.getInstance().getLocalTabs(context) : MultiTabItemDataManager.getInstance().getRemoteTabs(context);
        JSONArray tabsArray = new JSONArray();
        try {
            for (TabInfo tabInfo : tabInfos) {
                JSONObject tab = new JSONObject();
                tab.put("id", tabInfo.mId);
                tab.put("name", tabInfo.mTitle);
                // By this point mIsSelected holds the new-tip state computed in loadTabs, so "1"
                // is sent only for tabs whose tip is still due.
                tab.put("newTip", tabInfo.mIsSelected ? "1" : "0");
                tabsArray.put(tab);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tabsArray;
    }

    @Override
    public boolean handleResponse(Context context, NetResponse response) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(response));
        }
        NetPayload payload;
        // Returns false whether or not a payload was handled.
        if (response != null &&
                (payload = response.getPayload()) != null) {
            handleTabConfig(context, payload);
            return false;
        }
        return false;
    }

    private void handleTabConfig(Context context, NetPayload payload) {
        ArrayList<ResponseItem> items = payload.getItems();
        String version = payload.getVersion();

        // Example: a stored "0" and a payload version "5" differ, so the update goes ahead; a
        // later payload with "5" again returns here without touching the caches.
        final boolean needRefresh = !TextUtils.equals(version, getTabVersion());
        if (!needRefresh) {
            return;
        }

        // Only the first item is read, so items must hold at least one element or get(0) throws.
        final ResponseItem item = items.get(0);
        if (DEBUG) {
            Log.d(TAG, item.getClass().getSimpleName());
        }
        if (item instanceof MultiTabItemListData) {
            MultiTabItemListData itemListData = (MultiTabItemListData) item;
            // The version is saved only after parseUpdate succeeds and all three caches are
            // written, so a failed parse keeps the old version and the next differing response is
            // tried again.
            if (itemListData.parseUpdate()) {
                MultiTabItemDataManager.getInstance().saveTabsToCache(context, itemListData.tabs, 0);
                MultiTabItemDataManager.getInstance().saveTabsToCache(context, itemListData.unaddedTabs, 1);
                MultiTabItemDataManager.getInstance().saveTabsToCache(context, itemListData.offlineTabs, 2);
                setTabVersion(version);

                MultiTabItemDataManager.getInstance().setNeedRefresh(true);
                MultiTabItemDataManager.getInstance().setNeedOfflineTip(true);
                // Posts a ListItemHolder built with 2 on RxBus; the two flags set above stay
                // raised until consumeNeedRefresh or consumeNeedOfflineTip reads them.
                RxBus.release(new ListItemHolder(2));
            }
        }
    }

    @Override
    public ResponseItem parseResponse(Context context, String action, XmlPullParser parser) throws IOException, XmlPullParserException {
        MultiTabItemListData item = null;
        if (DEBUG) {
            Log.d(TAG, "in parseDta action is : " + action);
        }
        // A null parser or any other action yields null; nextText reads the text content of the
        // current "feedtab" element.
        if (parser != null && TextUtils.equals(action, "feedtab")) {
            String data = parser.nextText();
            if (data != null) {
                item = new MultiTabItemListData(data);
            }
        }
        return item;
    }
}
