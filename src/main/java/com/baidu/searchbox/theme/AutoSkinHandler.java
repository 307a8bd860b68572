/*
 * Handles the auto-skin part of a network config exchange. When the request is built, it sends the
 * locally stored auto-skin version. While the response is parsed, each XML element becomes a
 * ThemeDataEntity with source "autoSkin", and the element's text is recorded under its checksum.
 * When the response is handled, each parsed theme is applied asynchronously if the server version
 * differs from the stored one. parseResponse must run before handleResponse, because
 * handleResponse reads the checksum map that parsing fills.
 */
package com.baidu.searchbox.theme;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.theme.storage.ThemePreferences;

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
 * 换肤数据解析
 */
public class AutoSkinHandler implements NetConfigStore.ConfigPartHandler {
    /**
     * Maps each parsed item's checksum to the text body of its XML element. Entries are never
     * removed here, and a repeated checksum keeps the later text.
     */
    private HashMap<String, String> checksumUrls = new HashMap<String, String>();

    @Override
    public void addPostData(Context context, String url, List<NameValuePair> params,
                  HashMap<String, JSONObject> datas) throws JSONException {
        String preVersion = ThemePreferences.getString("home_autoskin_version", "0");
        // Expects datas to already hold a "version" object; if it does not, get returns null and
        // put throws NullPointerException.
        datas.get("version").put("emo_theme_v", preVersion);
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse response) {
        if (response != null) {
            NetData.NetPayload payload = response.getPayload();
            if (payload != null) {
                ArrayList<NetData.ResponseItem> items = payload.getItems();
                String version = payload.getVersion();
                String preVersion = ThemePreferences.getString("home_autoskin_version", "0");
                // Work happens only when the server version differs from the stored one, which
                // defaults to "0". TextUtils.equals treats two nulls as equal.
                if (!TextUtils.equals(version, preVersion)) {
                    if (items != null && items.size() != 0) {
                        for (NetData.ResponseItem item : items) {
                            if (item instanceof ThemeDataEntity) {
                                ThemeDataEntity themeDataEntity = (ThemeDataEntity) item;
                                themeDataEntity.setVersion(version);
                                themeDataEntity.setJsonDetail(
                                        checksumUrls.get(themeDataEntity.getChecksum()));
                                ThemeDataManager.getInstance().applyThemeAsync(themeDataEntity,
                                        new ThemeAutoSkinCallback(this, version));
                            }
                        }
                    } else {
                        //删除自动换肤数据
                        ThemeDataManager.getInstance().deleteTheme("autoSkin", preVersion);
                        // The new version is written directly only in this empty-list branch; the
                        // apply branch hands the version to ThemeAutoSkinCallback instead.
                        ThemePreferences.setString("home_autoskin_version", version);
                    }
                }
            }
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String s, XmlPullParser xmlPullParser)
            throws IOException, XmlPullParserException {
        ThemeDataEntity theme = new ThemeDataEntity("autoSkin");
        theme.setTitle(xmlPullParser.getAttributeValue(null, "title"));
        theme.setChecksum(xmlPullParser.getAttributeValue(null, "sum"));
        theme.setPacketName(xmlPullParser.getAttributeValue(null, "packet"));
        theme.realTjFlag = xmlPullParser.getAttributeValue(null, "realtj");
        theme.key = xmlPullParser.getAttributeValue(null, "key");
        // nextText reads the element body and moves the parser to the end tag, so it must come
        // after every getAttributeValue call, which read the start tag.
        checksumUrls.put(theme.getChecksum(), xmlPullParser.nextText());
        return theme;
    }
}
