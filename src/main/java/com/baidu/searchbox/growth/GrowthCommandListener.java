/*
 * Exchanges the points-strategy version with the network config service and installs the
 * strategies the server sends back. NetConfigStore drives it. addPostData reports the stored
 * "strategy_v" preference with each request. parseResponse turns each "points" element into a
 * PointsStrategy item, and handleResponse passes those items to GrowthManager. The preference
 * advances only after GrowthManager accepts a strategy, so the next request reports the version
 * that was actually saved, and the rules are then reloaded on GrowthProcessor's worker thread.
 */
package com.baidu.searchbox.growth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 拉取成长体系策略Listener
 */
public class GrowthCommandListener implements NetConfigStore.ConfigPartHandler {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * Response item for one "points" element: the version attribute and the raw strategy JSON
     * text, unparsed until GrowthManager.saveStrategy.
     */
    private static final class PointsStrategy implements NetData.ResponseItem {

        /**
         * 策略版本
         */
        private String mVersion;
        /**
         * 策略内容
         */
        private String mContent;

        PointsStrategy(String version, String content) {
            mVersion = version;
            mContent = content;
        }
    }

    /** @see com.baidu.searchbox.net.NetConfigStore.ConfigPartHandler#addPostData(Context, String, List, HashMap) */
    @Override
    public void addPostData(Context context, String part, List<NameValuePair> additionVersions,
                  HashMap<String, JSONObject> configInfo) throws JSONException {

        // configInfo must already hold a "version" object; with no such key, json is null and the
        // put below throws.
        JSONObject json = configInfo.get("version");

        // Produces "strategy_v": {"points": v}, where v is the last accepted version, or "0"
        // before any strategy has been accepted.
        JSONObject subJson = new JSONObject();
        //插入更新积分策略的key
        subJson.put("points", NetConfigStore.getStringPreference(context, "strategy_v", "0"));
        json.put("strategy_v", subJson);

        if (DEBUG) {
            Log.d("GrowthCommandListener", "addPostData version json = " + json.toString());
        }
    }

    /** @see com.baidu.searchbox.net.NetConfigStore.ConfigPartHandler#handleResponse(Context, NetData.NetResponse) */
    @Override
    public boolean handleResponse(Context context, NetData.NetResponse response) {
        if (DEBUG) {
            Log.d("GrowthCommandListener", "GrowthCommandListener executeCommand " + response);
        }

        if (response != null) {
            NetData.NetPayload payload = response.getPayload();
            if (payload != null) {
                ArrayList<NetData.ResponseItem> items = payload.getItems();
                if (items != null) {
                    // Items from other handlers may share the payload, so only PointsStrategy
                    // instances are processed.
                    for (NetData.ResponseItem item : items) {
                        if (item instanceof PointsStrategy) {
                            PointsStrategy myItem = (PointsStrategy) item;
                            if (DEBUG) {
                                Log.d("GrowthCommandListener", "version = " + myItem.mVersion +
                                        ", content = " + myItem.mContent);
                            }
                            // saveStrategy returns false for unparsable or not-newer content, and
                            // the stored version then stays put. Writing the version only on
                            // success keeps it in step with the cached strategy.
                            if (GrowthManager.saveStrategy(myItem.mContent)){
                                NetConfigStore.setStringPreference(context, "strategy_v", myItem.mVersion);
                                GrowthProcessor.getInstance().updateRules();
                            }
                        }
                    }
                }
            }
        }
        // Returns false on every path, whatever was processed.
        return false;
    }

    /** @see com.baidu.searchbox.net.NetConfigStore.ConfigPartHandler#parseResponse(Context, String, XmlPullParser) */
    @Override
    public NetData.ResponseItem parseResponse(Context context, String part, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        NetData.ResponseItem item = null;
        // Only type "points" yields an item. Any other type returns null.
        String type = parser.getAttributeValue(null, "type");
        if (TextUtils.equals(type, "points")) {
            String version = parser.getAttributeValue(null, "version");
            // nextText reads the element's text and leaves the parser on its end tag.
            String content = parser.nextText();
            item = new PointsStrategy(version, content);
            if (DEBUG) {
                Log.d("GrowthCommandListener", "type = "+type+" version = "+version+" content = "+content);
            }
        }
        return item;
    }

}
