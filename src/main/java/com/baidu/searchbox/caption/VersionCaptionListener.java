/*
 * Handles the versioned-caption part of a network config exchange for three names: upc, sharehint
 * and voice. addPostData reports the version last stored for each in NetConfigStore under
 * "captionv_v". parseResponse builds CaptionItems that carry a version. handleResponse stores each
 * accepted item's version in NetConfigStore and its content in CaptionCache through updateCaption.
 * Writing both together lets the next request report the version of the content now cached.
 */
package com.baidu.searchbox.caption;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetConfigStore.ConfigPartHandler;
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
 * VersionCaptionListener.
 * Should not receive version caption and time caption with the same name.
 */
public class VersionCaptionListener implements ConfigPartHandler {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    @Override
    public void addPostData(Context ctx, String localConfig,
            List<NameValuePair> pairs, HashMap<String, JSONObject> jsons)
            throws JSONException {
        // Defaults to "0" when no version has been stored yet.
        String upcv = NetConfigStore.getString(ctx, "upc_v", "0");
        JSONObject value = new JSONObject();
        value.put("upc_v", upcv);

        String sharehintv = NetConfigStore.getString(ctx, "sharehint_v", "0");
        value.put("sharehint_v", sharehintv);
        
        String voicev = NetConfigStore.getString(ctx, "voice_v", "0");
        value.put("voice_v", voicev);
        // Logs the reported voice version in debug builds only.
        if(DEBUG) {
            Log.d(VersionCaptionListener.class.getSimpleName(), "Voice#LastVersion: " + voicev);
        }

        // Without a "version" object in the request, the versions are not sent.
        JSONObject versions = jsons.get("version");
        if (versions != null) {
            versions.put("captionv_v", value);
        }
    }

    @Override
    public boolean handleResponse(Context ctx, NetResponse response) {
        if (response != null) {
            NetPayload payload = response.getPayload();
            if (payload != null) {
                ArrayList<ResponseItem> items = payload.getItems();
                if (items != null) {
                    for (ResponseItem item : items) {
                        if (item == null || !(item instanceof CaptionItem)) {
                            continue;
                        }
                        CaptionItem captionItem = (CaptionItem) item;
                        // For upc and sharehint, the version and content are stored even when the
                        // content is empty. updateCaption then deletes the cached caption, so an
                        // empty response entry removes it.
                        if(TextUtils.equals("upc", captionItem.getName())) {
                            NetConfigStore.putString(ctx, "upc_v", captionItem.getVersion());
                            CaptionCache.getInstance(ctx).updateCaption("upc", captionItem.getContent());
                        } else if(TextUtils.equals("sharehint", captionItem.getName())) {
                            NetConfigStore.putString(ctx, "sharehint_v", captionItem.getVersion());
                            CaptionCache.getInstance(ctx).updateCaption("sharehint", captionItem.getContent());
                        } else if(TextUtils.equals("voice", captionItem.getName())) {
                            String voiceJson = captionItem.getContent();
                            if(DEBUG) {
                                Log.d(VersionCaptionListener.class.getSimpleName(), 
                                        "Name: " + captionItem.getName() + " | Content: " + voiceJson);
                            }
                            // Voice is only accepted when its "text" array joins to non-blank
                            // text. For example, {"text":[" ",""]} joins to " ", which trims to
                            // "", so neither the version nor the cached voice caption changes.
                            if(!TextUtils.isEmpty(voiceJson)) {
                                try {
                                    JSONObject json = new JSONObject(voiceJson);
                                    JSONArray array = json.optJSONArray("text");
                                    StringBuilder sb = new StringBuilder();
                                    if(array != null) {
                                        final int length = array.length();
                                        for(int i = 0; i < length; i++) {
                                            String s = array.optString(i, "");
                                            sb.append(s);
                                        }
                                    }
                                    if(!TextUtils.isEmpty(sb.toString().trim())) {
                                        NetConfigStore.putString(ctx, "voice_v", captionItem.getVersion());
                                        CaptionCache.getInstance(ctx).updateCaption("voice", voiceJson);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public ResponseItem parseResponse(Context ctx, String configType,
            XmlPullParser parser) throws IOException, XmlPullParserException {
        String name = parser.getAttributeValue(null, "name");
        String version = parser.getAttributeValue(null, "version");
        String content = parser.nextText();
        // A version is required, but the content may be empty; an empty element's nextText gives
        // "".
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(version)) {
            return new CaptionItem(name, version, content);
        }
        return null;
    }

}
