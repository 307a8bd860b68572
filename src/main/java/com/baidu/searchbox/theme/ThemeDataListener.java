/*
 * Handles the theme part of a network config exchange. addPostData sends the locally stored theme
 * version, or "0" when an upgrade is pending. parseResponse turns each XML item into an operate
 * ThemeDataEntity and keeps the item's inner text, keyed by checksum, for later. When holiday
 * auto-skin is enabled and the server version differs from the stored one, handleResponse either
 * deletes the operate theme for an empty item list or attaches each theme's JSON detail and
 * applies it asynchronously. The new version is stored only once an apply succeeds.
 */
package com.baidu.searchbox.theme;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.theme.storage.ThemePreferences;
import com.baidu.searchbox.theme.storage.ThemeStrategyUtils;
import com.baidu.searchbox.theme.upgrade.ThemeUpgradeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeDataListener implements NetConfigStore.ConfigPartHandler {
    private static final boolean DEBUG = (SearchBoxApp.DEBUG & true);
    // JSON detail text of each parsed theme, keyed by its checksum
    private HashMap<String, String> pendingKeys = new HashMap();

    @Override
    public void addPostData(Context context, String part, List<NameValuePair> params, HashMap<String, JSONObject> jsons) throws JSONException {
        String version;
        if (ThemeUpgradeManager.needsUpgrade()) {
            ThemePreferences.setString("new_theme_version", "0");
            version = "0";
        } else {
            version = ThemePreferences.getString("new_theme_version", "0");
        }
        JSONObject versionParams = jsons.get("version");
        versionParams.put("home_logo_v", version);
        if (DEBUG) {
            Log.v("ThemeDataListener", "ThemeDataListener request params:" + versionParams);
        }
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse response) {
        // With no response or a pending upgrade, it only runs the upgrade and skips theme
        // processing.
        if (response == null || ThemeUpgradeManager.needsUpgrade()) {
            ThemeUpgradeManager.upgradeIfNeeded();
            return false;
        }
        if (ThemeStrategyUtils.isHolidayAutoSkinEnabled()) {
            ArrayList<NetData.ResponseItem> items;
            NetData.NetPayload payload = response.getPayload();
            if (payload != null) {
                String version = payload.getVersion();
                items = payload.getItems();
                String localVersion = ThemePreferences.getString("new_theme_version", "0");
                // A server version equal to the stored one means there is nothing to do.
                if (!TextUtils.equals(version, localVersion)) {
                    if (items == null || items.size() == 0) {
                        // An empty item list removes the current operate theme and records the
                        // server version directly, since no apply needs to succeed.
                        ThemeDataManager.getInstance().deleteTheme("operate", localVersion);
                        ThemePreferences.setString("new_theme_version", version);
                        ThemeUpgradeManager.upgradeIfNeeded();
                    } else {
                        Iterator it = items.iterator();
                        while (it.hasNext()) {
                            NetData.ResponseItem item = (NetData.ResponseItem) it.next();
                            if (item instanceof ThemeDataEntity) {
                                ThemeDataEntity theme = (ThemeDataEntity) item;
                                // The version must be set before setJsonDetail, because the detail
                                // is built with the theme key; a checksum with no stored text
                                // gives null, which setJsonDetail ignores.
                                theme.setVersion(version);
                                theme.setJsonDetail((String) this.pendingKeys.get(theme.getChecksum()));
                                fetchTheme(theme, version, theme.isForceUpdate());
                                ThemeUpgradeManager.clearCurrentThemeData();
                                ThemeUpgradeManager.resetThemeVersion();
                            }
                        }
                    }
                }
            } else {
                ThemeUpgradeManager.upgradeIfNeeded();
            }
        }
        // Returns false on every path.
        return false;
    }

    /**
     * The stored version is not changed here; ThemeReportCallback writes it after a successful
     * apply, so a failed apply is retried on the next differing response.
     */
    private void fetchTheme(ThemeDataEntity theme, String version, boolean isOptional) {
        ThemeDataManager.getInstance().applyThemeAsync(theme, new ThemeReportCallback(this, theme.getVersion(), isOptional, version));
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String part, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        ThemeDataEntity theme = new ThemeDataEntity("operate");
        try {
            theme.setStartTime(Long.parseLong(xmlPullParser.getAttributeValue(null, "starttime")));
            theme.setEndTime(Long.parseLong(xmlPullParser.getAttributeValue(null, "endtime")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        theme.setTitle(xmlPullParser.getAttributeValue(null, "title"));
        String tempForceFlag = xmlPullParser.getAttributeValue(null, "strong");
        if (!TextUtils.isEmpty(tempForceFlag)) {
            theme.setForceFlag(tempForceFlag);
        }
        theme.setChecksum(xmlPullParser.getAttributeValue(null, "sum"));
        theme.setPacketName(xmlPullParser.getAttributeValue(null, "packet"));
        theme.realTjFlag = xmlPullParser.getAttributeValue(null, "realtj");
        theme.key = xmlPullParser.getAttributeValue(null, "key");
        theme.setClassicFlag(xmlPullParser.getAttributeValue(null, "is_classic"));
        this.pendingKeys.put(theme.getChecksum(), xmlPullParser.nextText());
        return theme;
    }
}
