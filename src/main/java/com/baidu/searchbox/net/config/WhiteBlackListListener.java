/*
 * Syncs two server lists, "seenhance" and "gmv", through the same version handshake. addPostData
 * reports both stored versions under "wblist_v". parseResponse turns each element with a name and
 * a version into a CaptionItem. handleResponse passes each list's content to the manager that
 * keeps it and stores the version. The stored keys differ from the reported ones:
 * "seenhance_wblist_v" is sent as "seenhance_v", and "gmvblacklist_version" is sent as "gmv_v".
 */
package com.baidu.searchbox.net.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.caption.CaptionItem;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetConfigStore.ConfigPartHandler;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.search.enhancement.SearchEnhancementManager;
import com.baidu.searchbox.statistics.StatisticsManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WhiteBlackListListener implements ConfigPartHandler {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    @Override
    public void addPostData(Context context, String configTag, List<NameValuePair> configParams, HashMap<String, JSONObject> config) throws JSONException {
        String seenhanceVersion = NetConfigStore.getString(context, "seenhance_wblist_v", "0");
        // This version defaults to an empty string, not "0", so a first request sends "" for
        // gmv_v.
        String gmvVersion = NetConfigStore.getString(context, "gmvblacklist_version", "");
        JSONObject wblistVersion = new JSONObject();
        wblistVersion.put("seenhance_v", seenhanceVersion);
        wblistVersion.put("gmv_v", gmvVersion);
        JSONObject versions = config.get("version");
        // Without a "version" object nothing is sent; the debug log below still runs and prints
        // null.
        if (versions != null) {
            versions.put("wblist_v", wblistVersion);
        }

        if (DEBUG) {
            Log.d("WhiteBlackListListener", "version =" + versions);
        }
    }

    @Override
    public boolean handleResponse(Context context, NetResponse response) {
        if (response != null) {
            NetPayload payload = response.getPayload();
            if (payload != null) {
                ArrayList<ResponseItem> items = payload.getItems();
                if (items != null) {
                    for (ResponseItem item : items) {
                        // Items are matched by name, and any other name is ignored. Each list is
                        // cached before its version is stored, so a throwing save leaves the old
                        // version to be reported again.
                        if (item instanceof CaptionItem) {
                            CaptionItem cItem = (CaptionItem) item;
                            if (TextUtils.equals("seenhance", cItem.getName())) {
                                if (DEBUG) {
                                    Log.d("WhiteBlackListListener", "Name: " + cItem.getName() + " | Content: " + cItem.getContent());
                                }
                                SearchEnhancementManager.cacheBlacklist(context, cItem.getContent());
                                NetConfigStore.setString(context, "seenhance_wblist_v", cItem.getVersion());
                            }
                            if (TextUtils.equals("gmv", cItem.getName())) {
                                if (DEBUG) {
                                    Log.d("WhiteBlackListListener", "Name: " + cItem.getName() + " | Content: " + cItem.getContent());
                                }
                                StatisticsManager.saveBlacklist(cItem.getContent());
                                // This version is written through the application context rather
                                // than the context passed in.
                                NetConfigStore.setString(SearchBoxApp.getAppContext(), "gmvblacklist_version", cItem.getVersion());
                            }
                        }
                    }
                }
            }
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public ResponseItem parseResponse(Context context, String part, XmlPullParser parser) throws IOException, XmlPullParserException {
        ResponseItem item;
        String name = parser.getAttributeValue(null, "name");
        String version = parser.getAttributeValue(null, "version");
        // The text is read before validation, so the parser moves past the element even when the
        // item is discarded.
        String content = parser.nextText();

        // Name and version must both be non-empty; content may be empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            item = null;
        } else {
            item = new CaptionItem(name, version, content);
        }

        return item;
    }
}
