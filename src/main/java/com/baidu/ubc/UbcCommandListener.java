/*
 * Handles the ubc part of the net config exchange in three steps. addPostData puts the stored
 * version into the outgoing version object, parseResponse keeps the part's text as UbcConfigData,
 * and handleResponse gathers the settings of every such item. Those settings are handed on through
 * UbcStatistics.post, which writes them to the config table and then stores the reply's version.
 * The version lives in the ubc_version_md5 preference, which EventSampleUpdate also writes.
 */
package com.baidu.ubc;

import android.content.Context;
import android.text.TextUtils;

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

/**
 * The "ubc" part of the server config: sends the version (md5) of the stored UBC config, and
 * writes a new config into the UBC store. The item is a JSON array of event settings:
 * [{"id": "23", "switch": "1", "cycle": 0, "type": "0", "rate": 100}, ...].
 */
public class UbcCommandListener implements NetConfigStore.ConfigPartHandler {

    /** The event settings of one reply. */
    static final class UbcConfigData implements ResponseItem {
        /**
         * The part's text, already trimmed; it is parsed only in handleResponse.
         */
        final String json;

        UbcConfigData(String json) {
            this.json = json;
        }
    }

    @Override
    public void addPostData(Context context, String part, List<NameValuePair> params,
            HashMap<String, JSONObject> jsons) throws JSONException {
        JSONObject versions = jsons.get("version");
        // Without a version object in the request, nothing is added.
        if (versions != null) {
            String md5 = UbcPreferences.getInstance().getString("ubc_version_md5", "");
            // A missing or empty stored version is sent as "0".
            versions.put("ubc_v", TextUtils.isEmpty(md5) ? "0" : md5);
        }
    }

    @Override
    public ResponseItem parseResponse(Context context, String part, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String text = parser.nextText();
        // An empty part gives no item.
        return TextUtils.isEmpty(text) ? null : new UbcConfigData(text.trim());
    }

    @Override
    public boolean handleResponse(Context context, NetResponse response) {
        NetPayload payload = response == null ? null : response.getPayload();
        if (payload == null) {
            return false;
        }
        List<ConfigItem> items = new ArrayList<ConfigItem>();
        // Payload items of other types are ignored, and the settings of several UbcConfigData
        // items are joined into one list.
        for (ResponseItem item : payload.getItems()) {
            if (item instanceof UbcConfigData) {
                items.addAll(parseItems(((UbcConfigData) item).json));
            }
        }
        // When no entry parsed, nothing is posted, false is returned and the stored version stays
        // as it was.
        if (items.isEmpty()) {
            return false;
        }
        final List<ConfigItem> update = items;
        final String version = payload.getVersion();
        // The table write and the version save run later through UbcStatistics.post, so true means
        // only that the update was handed on.
        UbcStatistics.post(new Runnable() {
            @Override
            public void run() {
                UbcStatistics.getDbAdapter().updateConfig(update);
                // The version is saved after updateConfig, and only when the reply carried one.
                if (!TextUtils.isEmpty(version)) {
                    UbcPreferences.getInstance().putString("ubc_version_md5", version);
                }
            }
        });
        return true;
    }

    /** The settings of a JSON array; an entry without an id is skipped. */
    static List<ConfigItem> parseItems(String json) {
        List<ConfigItem> items = new ArrayList<ConfigItem>();
        try {
            // Text that is not a JSON array lands in the catch and yields an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Non-object entries and entries with a missing or empty id are skipped. For
                // example, [{"id":""},{"id":"23"}] yields one item.
                if (obj == null || TextUtils.isEmpty(obj.optString("id"))) {
                    continue;
                }
                // Missing fields take defaults: switch "1", cycle 0 and type "0". A missing rate
                // sets sample to 0.
                ConfigItem item = new ConfigItem(obj.optString("id"), obj.optString("switch", "1"),
                        obj.optInt("cycle", 0), obj.optString("type", "0"));
                item.sample = obj.optInt("rate", 0);
                // Missing rules stay null.
                item.recordRule = obj.optString("record_rule", null);
                item.uploadRule = obj.optString("upload_rule", null);
                items.add(item);
            }
        } catch (JSONException e) {
            // a config that does not parse changes nothing
        }
        return items;
    }
}
