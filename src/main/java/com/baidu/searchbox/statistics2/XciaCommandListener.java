/*
 * Fetches and stores the competitor name list in three steps of one config exchange. addPostData
 * sends the stored version of the "xcia" part with the request. parseResponse turns the part's
 * text into a NameList item. handleResponse saves the text of each NameList through
 * CompetitiveNameStore, and only then stores the payload's version.
 */
package com.baidu.searchbox.statistics2;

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
 * The "xcia" part of the server config: the list of competitive product names that the
 * statistics compare against, saved through CompetitiveNameStore with the part's version.
 */
public class XciaCommandListener implements NetConfigStore.ConfigPartHandler {
    static final String VERSION_KEY = "xcia_v";

    /** The name list text of one reply. */
    static final class NameList implements ResponseItem {
        final String text;

        NameList(String text) {
            this.text = text;
        }
    }

    @Override
    public void addPostData(Context context, String part, List<NameValuePair> params,
            HashMap<String, JSONObject> jsons) throws JSONException {
        // The version is added only when the request already has a "version" object; a device that
        // has never saved a version reports "0".
        JSONObject versions = jsons.get("version");
        if (versions != null) {
            versions.put(VERSION_KEY, NetConfigStore.getString(context, VERSION_KEY, "0"));
        }
    }

    @Override
    public ResponseItem parseResponse(Context context, String part, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String text = parser.nextText();
        // Empty text gives no item; otherwise the surrounding whitespace is dropped before the
        // text is kept.
        return TextUtils.isEmpty(text) ? null : new NameList(text.trim());
    }

    @Override
    public boolean handleResponse(Context context, NetResponse response) {
        NetPayload payload = response == null ? null : response.getPayload();
        if (payload == null) {
            return false;
        }
        boolean saved = false;
        for (ResponseItem item : payload.getItems()) {
            if (item instanceof NameList) {
                CompetitiveNameStore.saveCompetitiveNameList(((NameList) item).text);
                saved = true;
            }
        }
        // The version moves forward only after at least one list was saved. A reply without a
        // NameList leaves the old version, so the next request still sends it.
        if (saved && !TextUtils.isEmpty(payload.getVersion())) {
            NetConfigStore.putString(context, VERSION_KEY, payload.getVersion());
        }
        return saved;
    }
}
