/*
 * Handles the time-caption part of a network config exchange. addPostData advertises fixed
 * versions under "captiont_v" in the request's "version" object. parseResponse turns each XML
 * element with a name attribute and non-empty text into a CaptionItem. handleResponse gathers
 * those items into one JSON object keyed by name and gives it to CaptionCache.saveTimeCaptions,
 * which replaces the whole previous time-caption set.
 */
package com.baidu.searchbox.caption;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore.ConfigPartHandler;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;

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
 * TimeCaptionListener.
 * Should not receive version caption and time caption with the same name.
 */
public class TimeCaptionListener implements ConfigPartHandler {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    @Override
    public void addPostData(Context ctx, String localConfig,
            List<NameValuePair> pairs, HashMap<String, JSONObject> jsons)
            throws JSONException {
        // Both versions are reported as "0" whatever is cached, rather than read from stored
        // state.
        JSONObject versions = new JSONObject();

        versions.put("boxhint_v", "0");

        versions.put("aob_hbtm_v", "0");

        // Without a "version" object in the request, nothing is added.
        JSONObject versionsParent = jsons.get("version");
        if (versionsParent != null) {
            versionsParent.put("captiont_v", versions);
        }
    }

    @Override
    public boolean handleResponse(Context ctx, NetResponse response) {
        if (response != null) {
            NetPayload payload = response.getPayload();
            if (payload != null) {
                ArrayList<ResponseItem> items = payload.getItems();
                if (items != null) {
                    JSONObject captions = new JSONObject();
                    for (ResponseItem item : items) {
                        // The instanceof test is also false for null. Items that are not
                        // CaptionItem are skipped.
                        if (item == null || !(item instanceof CaptionItem)) {
                            continue;
                        }
                        CaptionItem captionItem = (CaptionItem) item;
                        String key = captionItem.getName();
                        String jsonStr = captionItem.getContent();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(jsonStr)) {
                            try {
                                // Content that is not a JSON object is dropped. For example, name
                                // "boxhint" with content {"text":["a"]} yields captions =
                                // {"boxhint":{"text":["a"]}}.
                                captions.put(key, new JSONObject(jsonStr));
                            } catch (JSONException e) {
                                if (DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // An empty object is passed on too, and that clears the previous time
                    // captions.
                    CaptionCache.getInstance(ctx).saveTimeCaptions(captions);
                } else {
                    // A payload without items, or a response without a payload, also clears the
                    // time captions. A null response leaves them untouched.
                    CaptionCache.getInstance(ctx).saveTimeCaptions(null);
                }
            } else {
                CaptionCache.getInstance(ctx).saveTimeCaptions(null);
            }
        }
        // Every branch returns false.
        return false;
    }

    @Override
    public ResponseItem parseResponse(Context ctx, String configType,
            XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String name = parser.getAttributeValue(null, "name");
        // nextText consumes the element's text content, so the parser ends on its end tag.
        String content = parser.nextText();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(content)) {
            return new CaptionItem(name, content);
        }
        return null;
    }

}
