/*
 * Lets the server push an update for the voice plugin through the config handshake. addPostData
 * reports the stored "plugin_update_voice" version under "plugin_version_v". parseResponse stores
 * the version the server sends under "plugin_update_" plus the type and keeps the URL-decoded
 * content. handleResponse then opens that content as a scheme URI when the type is "voice". The
 * version is saved at parse time, before handleResponse acts on the item.
 */
package com.baidu.searchbox.net.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetConfigStore.ConfigPartHandler;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginVersionListener implements ConfigPartHandler {

    @Override
    public void addPostData(Context context, String configTag, List<NameValuePair> configParams,
                  HashMap<String, JSONObject> config) throws JSONException {
        // Expects the caller to have put a "version" object into the map before this runs.
        JSONObject versions = config.get("version");
        JSONObject pluginV = new JSONObject();
        pluginV.put("voice", NetConfigStore.getString(context,
                "plugin_update_voice", "0"));
        versions.put("plugin_version_v", pluginV);
    }

    @Override
    public boolean handleResponse(Context context, NetResponse response) {
        if (response != null) {
            NetPayload payload = response.getPayload();
            if (payload != null) {
                ArrayList<ResponseItem> items = payload.getItems();
                if (items != null) {
                    // Only PluginVersionData items are acted on; all others are skipped, and the
                    // method returns false in every case.
                    for (ResponseItem item : items) {
                        if (item instanceof PluginVersionData) {
                            dispatchPluginUpdate(context, (PluginVersionData) item);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public ResponseItem parseResponse(Context context, String part, XmlPullParser parser) throws IOException, XmlPullParserException {
        ResponseItem item = null;

        // Only elements of the "plugin_version" part are read; for any other part, the parser is
        // not advanced and null is returned.
        if (parser != null && TextUtils.equals(part, "plugin_version")) {
            String type = parser.getAttributeValue(null, "type");
            String version = parser.getAttributeValue(null, "version");
            String stringContent = parser.nextText();

            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(version)) {
                // Content is URL-decoded as UTF-8, so "a%3Db" becomes "a=b"; a malformed escape
                // makes URLDecoder throw IllegalArgumentException out of this method.
                String content = URLDecoder.decode(stringContent, "UTF-8");
                // Example: type "voice" with version "5" is stored under "plugin_update_voice",
                // the key addPostData reads on the next request.
                NetConfigStore.setString(context, "plugin_update_" + type, version);

                // Elements with an empty type or version are dropped after their text has been
                // read, and no version is stored for them.
                item = new PluginVersionData(type, content);
            }
        }
        return item;
    }

    private void dispatchPluginUpdate(Context context, PluginVersionData data) {
        if (data != null) {
            // mType is never null here, because parseResponse builds items only with a non-empty
            // type; types other than "voice" are ignored.
            switch (data.mType) {
                case "voice":
                    // The decoded content is parsed as a URI and invoked with the source "inside".
                    SchemeInvoker.invokeScheme(context, Uri.parse(data.mContent), "inside");
                    break;
            }
        }
    }

    private static final class PluginVersionData implements ResponseItem {
        private String mType;
        private String mContent;

        public PluginVersionData(String type, String content) {
            this.mType = type;
            this.mContent = content;
        }
    }
}
