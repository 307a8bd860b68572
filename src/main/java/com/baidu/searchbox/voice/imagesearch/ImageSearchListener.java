/*
 * Config-sync handler for the server entry used by image search. addPostData copies the last
 * stored picturesearch_v, defaulting to "0", into the shared version object. parseResponse turns a
 * tag that has both name and version attributes into a CaptionItem. handleResponse stores the
 * version and content of any item named server.
 */
package com.baidu.searchbox.voice.imagesearch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.caption.CaptionItem;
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

public class ImageSearchListener implements NetConfigStore.ConfigPartHandler {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    @Override
    public void addPostData(final Context context,
                             final String env,
                             final List<NameValuePair> params,
                             final HashMap<String, JSONObject> remoteDatas) throws JSONException {
        String lastVersion = NetConfigStore.getValue(
                context, "picturesearch_v", "0");

        JSONObject verObj = remoteDatas.get("version");
        // When remoteDatas has no version object, the stored version is not sent.
        if (verObj != null) {
            verObj.put("picturesearch_v", lastVersion);
        }

        if (DEBUG) {
            Log.d("ImageSearchListener", "LastVersion: " + lastVersion);
        }
    }

    @Override
    public boolean handleResponse(final Context context, final NetData.NetResponse data) {
        if (data != null) {
            NetData.NetPayload payload = data.getPayload();
            if (payload != null) {
                ArrayList<NetData.ResponseItem> items = payload.getItems();
                if (items != null) {
                    for (NetData.ResponseItem item : items) {
                        // Only CaptionItem entries named server are stored. If several match, the
                        // values of the last one remain.
                        if (item instanceof CaptionItem) {
                            CaptionItem captionItem = (CaptionItem) item;
                            if (TextUtils.equals("server", captionItem.getName())) {
                                if (DEBUG) {
                                    Log.d("ImageSearchListener",
                                            "Name: " + captionItem.getName() + " | Content: " + captionItem.getContent());
                                }
                                // Version and content are saved together, so the next addPostData
                                // reports the version of the server value that is now stored.
                                NetConfigStore.putValue(
                                        context, "picturesearch_v", captionItem.getVersion());
                                NetConfigStore.putValue(
                                        context, "server", captionItem.getContent());
                            }
                        }
                    }
                }
            }
        }
        // Returns false on every path, including after a value has been stored.
        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(final Context context,
                                          final String tag,
                                          final XmlPullParser parser) throws IOException, XmlPullParserException {
        String name = parser.getAttributeValue(null, "name");
        String version = parser.getAttributeValue(null, "version");
        // nextText consumes the element text, so the text is read even when the item is then
        // rejected.
        String content = parser.nextText();
        // For example, name="server" with version="3" yields an item, while an empty or absent
        // version yields null.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(version)) {
            return new CaptionItem(name, version, content);
        }
        return null;
    }
}
