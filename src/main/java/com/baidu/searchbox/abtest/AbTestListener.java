/*
 * Handles the three steps of a config part: addPostData tags the request with the stored config
 * version, parseResponse turns the part's element text into an AbTestConfigItem, and
 * handleResponse passes every such item to ABTestManager.loadConfig.
 */
package com.baidu.searchbox.abtest;

import android.content.Context;
import android.text.TextUtils;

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

/**
 * The "abtest" part of the server config: sends the stored config version, and hands a new
 * config (JSON text of the data set's item) to the A/B test SDK.
 */
public class AbTestListener implements NetConfigStore.ConfigPartHandler {

    /** One config text of the reply. */
    static final class AbTestConfigItem implements ResponseItem {
        final String json;

        AbTestConfigItem(String json) {
            this.json = json;
        }
    }

    @Override
    public void addPostData(Context context, String part, List<NameValuePair> params,
            HashMap<String, JSONObject> jsons) throws JSONException {
        // The version is added only when the request already carries a "version" object; without
        // one, this method adds nothing.
        JSONObject versions = jsons.get("version");
        if (versions != null) {
            String version = ABTestManager.getInstance().getStoredVersion();
            // An empty or null stored version is sent as "0"; a stored "12" is sent as it is.
            versions.put("abtest_v", TextUtils.isEmpty(version) ? "0" : version);
        }
    }

    @Override
    public ResponseItem parseResponse(Context context, String part, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // nextText reads the element's text and leaves the parser on its end tag; blank text
        // yields no item, and other text is trimmed, so " {..} " becomes "{..}".
        String text = parser.nextText();
        return TextUtils.isEmpty(text) ? null : new AbTestConfigItem(text.trim());
    }

    @Override
    public boolean handleResponse(Context context, NetResponse response) {
        NetPayload payload = response == null ? null : response.getPayload();
        if (payload == null) {
            return false;
        }
        // Returns true only when at least one config item was passed on; a payload whose items are
        // all of other types returns false.
        boolean applied = false;
        for (ResponseItem item : payload.getItems()) {
            if (item instanceof AbTestConfigItem) {
                // With several config items, each one is loaded in turn, so the last one is
                // applied last.
                ABTestManager.getInstance().loadConfig(((AbTestConfigItem) item).json);
                applied = true;
            }
        }
        return applied;
    }
}
