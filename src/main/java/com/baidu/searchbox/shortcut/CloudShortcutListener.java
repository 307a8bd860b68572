/*
 * Plugs the desktop-icon protocol into the network config exchange. addPostData reports the
 * locally stored protocol version in the request. parseResponse turns an element whose type
 * attribute is "icon" into an IconProtocol holding its text, but only once
 * CloudShortcutSpUtil.isProtocolLegal accepts it. handleResponse checks the payload version and
 * passes the first item to CloudShortcutSpUtil.updateProtocol. All three share the
 * "desk_icon_protocol" preferences, whose stored "version" is both the value sent up and the value
 * a new response must exceed.
 */
package com.baidu.searchbox.shortcut;

import android.content.Context;
import android.content.SharedPreferences;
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

public class CloudShortcutListener implements NetConfigStore.ConfigPartHandler {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    private static final String CS_VERSION = "launchericon_v";
    private static final String TYPE = "type";
    private static final String ICON_TYPE = "icon";

    @Override
    public void addPostData(Context context, String tagName, List<NameValuePair> postData,
            HashMap<String, JSONObject> postBundleData) throws JSONException {
        // The "version" bundle entry must already be present; the stored version is put into that
        // object rather than into postData.
        JSONObject deskIconVersion = postBundleData.get("version");
        SharedPreferences sp = context.getSharedPreferences("desk_icon_protocol", Context.MODE_PRIVATE);
        // Stays 0 until updateProtocol first accepts a protocol, and returns to 0 after
        // CloudShortcutSpUtil clears the stored protocol.
        int version = sp.getInt("version", 0);
        deskIconVersion.put(CS_VERSION, String.valueOf(version));
        if (DEBUG) {
            Log.d("CloudShortCutListener", "addPostData(postData=" + version + ")");
        }
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse netRes) {
        if (netRes != null) {
            NetData.NetPayload p = netRes.getPayload();
            if (p != null) {
                String versionStr = p.getVersion();

                try {
                    // The payload version must parse to a positive int; for example "0", "-2" or
                    // "abc" return false before any data is read.
                    int version = Integer.parseInt(versionStr);
                    if (version <= 0) {
                        if (DEBUG) {
                            Log.d("CloudShortCutListener", "Ther version of short cut protocol is illegal : " + version);
                        }
                        return false;
                    }
                } catch (NumberFormatException e) { // 防止服务器下发非数字，导致转化出错
                    if (DEBUG) {
                        Log.d("CloudShortCutListener", "Ther version of short cut protocol is illegal : " + versionStr + e.getMessage());
                    }
                    return false;
                }

                ArrayList<NetData.ResponseItem> data = p.getData();
                if (data != null && data.size() > 0) {
                    // Only the first item is considered, and only if it is an IconProtocol;
                    // updateProtocol then stores it just when versionStr exceeds the saved
                    // version.
                    NetData.ResponseItem i = data.get(0);
                    if (i instanceof IconProtocol) {
                        return CloudShortcutSpUtil.updateProtocol(context, versionStr, ((IconProtocol) i).protocol);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String namePath, XmlPullParser xml)
            throws IOException, XmlPullParserException {
        String type = xml.getAttributeValue(null, TYPE);
        if (TextUtils.equals(type, ICON_TYPE)) {
            IconProtocol item = new IconProtocol();
            // nextText consumes the element's text content, which is the raw JSON array of icon
            // entries.
            item.protocol = xml.nextText();
            boolean isLegal = CloudShortcutSpUtil.isProtocolLegal(context, item.protocol);
            if (DEBUG) {
                Log.d("CloudShortCutListener", "The icon protocol is checked, and the result of legality is " + isLegal);
            }
            // An illegal protocol, or an element of any other type, yields null.
            if (isLegal) {
                return item;
            }
        }
        return null;
    }

    /**
     * Carries the validated protocol text from parseResponse to handleResponse.
     */
    private static class IconProtocol implements NetData.ResponseItem {
        public String protocol;
    }

}
