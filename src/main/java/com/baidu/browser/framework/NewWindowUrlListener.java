/*
 * Handles the "newtab" part of the network config exchange. It adds the locally stored version to
 * the outgoing post data, parses a URL from the response XML into an item, and saves that URL
 * together with the payload's version. The version and URL live in QuickConfig under "newtab_v"
 * and "new_window_url", with "0" used when no version is stored. A URL is saved only when the
 * payload version differs from the stored one.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewWindowUrlListener implements NetConfigStore.ConfigPartHandler {

    private static final boolean DEBUG = AppRuntime.DEBUG & true;

    @Override
    public void addPostData(Context context, String action, List<NameValuePair> data,
            HashMap<String, JSONObject> commands) throws JSONException {
        //添加本地版本号到post数据
        String version = QuickConfig.getInstance().getString(
                "newtab_v", "0");
        // Expects the caller to have put a "version" command object in the map already; the local
        // version is added into that object.
        JSONObject newWindowCommand = commands.get("version");
        newWindowCommand.put("newtab_v", version);
        if (DEBUG) {
            Log.d("NewWindowUrlListener", "addPostData version json = " + newWindowCommand.toString());
        }
    }

    @Override
    public boolean handleResponse(Context context, NetResponse response) {
        if (response != null) {
            NetPayload payload = response.getPayload();
            // The version belongs to the whole payload, not to an item, so every item in one
            // response is compared against the same value.
            String newVersion = payload.getVersion();
            List<ResponseItem> list = payload.getItems();
            if (list != null && !list.isEmpty()) {
                for (ResponseItem item : list) {
                    if (item instanceof NewWindowUrlItem) {
                        String currentVersion = QuickConfig.getInstance().getString(
                                "newtab_v", "0");
                        if (DEBUG) {
                            Log.d("NewWindowUrlListener", "executeCommand version = " + newVersion
                                    + ", currentVersion = " + currentVersion);
                            Log.d("NewWindowUrlListener", "executeCommand url = "
                                    + ((NewWindowUrlItem) item).url);
                        }
                        // With "0" stored and payload version "5", the first URL item saves "5"
                        // and its URL and the loop goes on, so a single item ends in false. A
                        // second URL item would then find "5" stored and return true.
                        if (!TextUtils.equals(newVersion, currentVersion)) {
                            QuickConfig.getInstance().putString("newtab_v",
                                    newVersion);
                            QuickConfig.getInstance().putString("new_window_url",
                                    ((NewWindowUrlItem) item).url);
                            continue;
                        }
                        // Returns true at the first URL item whose version already equals the
                        // stored one, skipping any later items.
                        return true;
                    }
                }
            }
        }
        // Reached on a null response, an empty or null item list, no URL item, or when every URL
        // item was saved.
        return false;
    }

    @Override
    public ResponseItem parseResponse(Context context,String action,
            XmlPullParser parser) throws IOException, XmlPullParserException {
        NewWindowUrlItem item = null;
        if (DEBUG) {
            Log.d("NewWindowUrlListener", "parseData action = " + action);
        }
        // Only the "newtab" action is parsed, reading the element's text with nextText; other
        // actions or a null parser give null.
        if (parser != null && TextUtils.equals(action, "newtab")) {
            String url = parser.nextText();
            if (DEBUG) {
                Log.d("NewWindowUrlListener", "parseData content = " + url);
            }
            // Empty text yields no item, so the stored URL stays as it was.
            if (!TextUtils.isEmpty(url)){
                item = new NewWindowUrlItem();
                item.url = url;
            }

        }
        return item;
    }

    /**
     * Holder for the parsed URL, filled by parseResponse and read by handleResponse.
     */
    static class NewWindowUrlItem implements ResponseItem {
        protected String url;
    }
}
