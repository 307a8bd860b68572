/*
 * Takes part in a shared config request to keep per-type "new" markers for navigation entries.
 * addPostData sends the stored hometab_newicon_v version, and parseResponse wraps the
 * hometab_newicon text in a NavigationVersionItem. handleResponse applies that item when the
 * payload version differs from the stored one, then stores the new version. Only addPostData sets
 * uid, so parsing and handling use the uid it captured.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NavigationNewListener implements NetConfigStore.ConfigPartHandler {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * Set by addPostData and passed to each parsed item; it stays null until addPostData has run.
     */
    private String uid;
    private static final String NEWICON_VERSION = "hometab_newicon_v";
    private static final String NEWICON_INFO = "hometab_newicon";

    @Override
    public void addPostData(Context context, String type, List<NameValuePair> bduss,
            HashMap<String, JSONObject> parts) throws JSONException {
        uid = AccountUidProvider.getUid(context);
        // Stays "0" if the prefs throw an account change, so the request then carries version 0.
        String newVersion = "0";
        try {
            newVersion = UserPrefs.getInstance().getString(uid, NEWICON_VERSION, "0");
        } catch (AccountChangeException e) {
            if (DEBUG) {
                Log.e("NavigationNewListener", "account change exception", e);
            }
        }
        // packaging schema data
        JSONObject version = parts.get("version");
        version.put(NEWICON_VERSION, newVersion);
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse response) {
        if (DEBUG) {
            Log.d("NavigationNewListener", String.valueOf(response));
        }
        if (response != null) {
            NetData.NetPayload payload = response.getPayload();
            // This payload-wide version, not anything inside the item, is compared and stored.
            String version = payload.getVersion();
            List<NetData.ResponseItem> itemList = payload.getItems();
            // Returns at the first NavigationVersionItem that is either current or applied; other
            // item types are skipped.
            if (itemList != null && !itemList.isEmpty()) {
                for (NetData.ResponseItem item : itemList) {
                    if (item instanceof NavigationVersionItem) {
                        String localVersion = "0";
                        try {
                            localVersion = UserPrefs.getInstance().getString(uid, NEWICON_VERSION, "0");
                        } catch (AccountChangeException e) {
                            if (DEBUG) {
                                Log.d("NavigationNewListener", "account change exception", e);
                            }
                        }
                        // true when the local version matches the server one or the new data is applied
                        if (!TextUtils.equals(version, localVersion)) {
                            if (((NavigationVersionItem) item).applyNewVersions()) {
                                // applyNewVersions writes per-type keys only, so hometab_newicon_v
                                // is stored here.
                                try {
                                    UserPrefs.getInstance().putString(uid, NEWICON_VERSION, version);
                                } catch (AccountChangeException e) {
                                    if (DEBUG) {
                                        Log.d("NavigationNewListener", "account change exception", e);
                                    }
                                }
                                return true;
                            }
                            // When applying fails, the loop goes on.
                            continue;
                        }
                        return true;
                    }
                }
            }
        }
        // False when there is no response or no items, when no NavigationVersionItem is present,
        // or when each one failed to apply.
        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String name, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        NetData.ResponseItem item = null;
        if (parser != null) {
            // Only the hometab_newicon element is read, through nextText; empty text yields no
            // item.
            if (TextUtils.equals(name, NEWICON_INFO)) {
                String content = parser.nextText();
                if (!TextUtils.isEmpty(content)) {
                    item = new NavigationVersionItem(content,uid);
                }
            }
        }
        return item;
    }

    static class NavigationVersionItem implements NetData.ResponseItem {
        public String mContent;
        private String uid;

        public NavigationVersionItem(String content, String uid) {
            mContent = content;
            this.uid = uid;
        }

        /**
         * Parses mContent as a JSON array of objects and saves each entry's version, type and time
         * window; missing fields become empty strings. It returns true only when the whole array
         * was processed. An entry that is not an object stops the loop with the earlier entries
         * already saved, and the result is false.
         */
        public boolean applyNewVersions() {
            JSONArray jsonArray = null;
            boolean applied = false;
            try {
                jsonArray = new JSONArray(mContent);
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    for (int i = 0;i < length;i ++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        String version = item.optString("item_version");
                        String type = item.optString("type");
                        String startTime = item.optString("starttime");
                        String endTime = item.optString("endtime");
                        saveVersionInfo(version,type,startTime,endTime);
                    }
                    applied = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return applied;
        }

        /**
         * Keys are the type joined to fixed suffixes, so type "xyz" uses
         * "xyznavigation_new_version". Only a version that differs from the stored one rewrites
         * the times and sets navigation_need_new to true, so resending the same version does not
         * raise the marker again.
         */
        private void saveVersionInfo(String version, String type, String startTime, String endTime) {
            try {
                UserPrefs prefs = UserPrefs.getInstance();
                String oldVersion = prefs.getString(uid, type + "navigation_new_version", "0");
                if (!TextUtils.equals(oldVersion,version)) {
                    prefs.putString(uid, type + "navigation_new_version", version);
                    prefs.putString(uid, type + "navigation_new_start_time",startTime);
                    prefs.putString(uid, type + "navigation_new_end_time",endTime);
                    prefs.putBoolean(uid,type + "navigation_need_new",true);
                }
            } catch (AccountChangeException e) {
                if (DEBUG) {
                    Log.e("NavigationNewListener"," exception",e);
                }
            }
        }
    }
}
