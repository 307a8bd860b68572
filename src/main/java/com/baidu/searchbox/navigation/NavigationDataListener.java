/*
 * Handles the "hometab" navigation part of a NetConfigStore request and its response. addPostData
 * runs first: it caches the account uid and adds the stored version and the current local state to
 * the outgoing JSON. parseResponse wraps a "hometab" element named "data" in a NavigationDataItem
 * bound to that cached uid. handleResponse queues the payload on a background task, which calls
 * saveNavigationData. That method parses the "sync" and "recommend" groups and writes them through
 * NavigationUtils and UserPrefs. Every storage call uses the same cached uid, so the calls must
 * follow that order for one account.
 */
package com.baidu.searchbox.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.navigation.newnavigation.NavigationItem;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NavigationDataListener implements NetConfigStore.ConfigPartHandler {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    /**
     * Set only in addPostData; parseResponse, saveNavigationGroup and getNavigationJson all read
     * this value instead of looking up the account again.
     */
    private String uid;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void addPostData(Context c, String configString, List<NameValuePair> list,
                               HashMap<String, JSONObject> map) throws JSONException {
        // Caching here is what lets the later parse and save steps store data under the same
        // account the request was built for.
        uid = AccountUidProvider.getUid(c);
        JSONObject verion = null;
        JSONObject data = null;
        try {
            // Falls back to "0" when no version has been saved for this uid yet.
            String local_navi_version = UserPrefs.getInstance().getString(uid, "hometab_v", "0");
            // Both "version" and "data" are expected to already be in the map; they are changed in
            // place instead of being replaced.
            verion = map.get("version");
            verion.put("hometab_v", local_navi_version);
            data = map.get("data");
            JSONObject navigationJson = getNavigationJson(c);
            data.put("hometab", navigationJson);
        } catch (AccountChangeException e) {
            if (DEBUG) {
                Log.e("HeaderNavigationDataListener", " acccount change exception", e);
            }
        }
    }

    @Override
    public boolean handleResponse(Context c, NetResponse response) {
        if (DEBUG) {
            Log.i("HeaderNavigationDataListener", String.valueOf(response));
        }
        if (response != null) {
            final NetPayload payload = response.getPayload();
            if (payload != null) {
                // Returns true as soon as the save is queued, so the caller never sees whether
                // parsing or storage succeeded.
                TaskScheduler.execute(new SaveNavigationTask(this, c, payload), "save_navigationdata_thread");
                return true;
            }
        }
        return false;
    }

    @Override
    public ResponseItem parseResponse(Context c, String key, XmlPullParser parser) throws IOException, XmlPullParserException {
        NavigationDataItem item = null;
        if (parser != null) {
            // The element text is consumed by nextText for any name under "hometab", but only a
            // "data" element produces an item; in every other case null is returned.
            if (TextUtils.equals(key, "hometab")) {
                String itemName = parser.getAttributeValue(null, "name");
                String itemValue = parser.nextText();
                if (TextUtils.equals(itemName, "data")) {
                    item = new NavigationDataItem(itemValue, uid);
                }
            }
        }
        return item;
    }

    final boolean saveNavigationData(Context c, NetPayload payload) {
        boolean returnStatus = false;
        NavigationDataItem item = null;
        List<ResponseItem> items = payload.getItems();
        // A null or empty item list returns false. Once items exist, the result starts true and is
        // overwritten by each NavigationDataItem, so the last such item decides the outcome.
        if (items != null && !items.isEmpty()) {
            returnStatus = true;
            for (ResponseItem sourceItem : items) {
                if (sourceItem instanceof NavigationDataItem) {
                    try {
                        item = (NavigationDataItem) sourceItem;
                        returnStatus = item.parseAndSave(c);
                        NavigationSyncRequest headerData = item.recommendData;
                        // The non-short-circuit & makes both groups save even after an earlier
                        // step failed. The sync group is passed with sync=true, so it never takes
                        // the "temp_" prefix.
                        returnStatus = returnStatus & saveNavigationGroup(c, item.syncData, true);
                        returnStatus = returnStatus & saveNavigationGroup(c, headerData, false);
                    } catch (AccountChangeException e) {
                        if (DEBUG) {
                            Log.e("HeaderNavigationDataListener", "account change exception", e);
                        }
                    }
                }
            }
        }
        return returnStatus;
    }

    /**
     * Fills the request in place: the version defaults to "0" and uid takes the "notice" field.
     * "added" becomes visibleItems and "addable" becomes hiddenItems, each read as text and parsed
     * again as a JSONArray. A JSONException leaves the request partly filled.
     */
    public static void parseNavigationData(Context context, JSONObject jsonObject, NavigationSyncRequest request, String uid) throws AccountChangeException {
        try {
            request.version = jsonObject.optString("version", "0");
            JSONObject dataObject = jsonObject.getJSONObject("data");
            request.uid = dataObject.optString("notice");
            JSONArray addedItems = new JSONArray(dataObject.getString("added"));
            parseNavigationItems(addedItems, request.visibleItems, context, uid);
            JSONArray addableItems = new JSONArray(dataObject.getString("addable"));
            parseNavigationItems(addableItems, request.hiddenItems, context, uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean saveNavigationGroup(Context c, NavigationSyncRequest headerData, boolean sync) throws AccountChangeException {
        boolean returnResult = true;
        if (headerData != null) {
            String temp = "";
            boolean tempItem = false;
            // A non-sync group with a non-empty uid is stored under "temp_"-prefixed keys and also
            // records that uid as "navigation_notice". For example, a recommend group with notice
            // "n" saves its version under "temp_hometab_v".
            if (!sync && !TextUtils.isEmpty(headerData.getUid())) {
                temp = "temp_";
                tempItem = true;
            }
            // A group with no visible items saves nothing and still returns true.
            if (headerData.getVisibleItems() != null) {
                returnResult = NavigationUtils.saveNavigationItems(c, headerData.getVisibleItems(), "added", temp, uid);
                returnResult = returnResult & NavigationUtils.saveNavigationItems(c, headerData.getHiddenItems(), "addable", temp, uid);
                if (DEBUG) {
                    Log.d("HeaderNavigationDataListener", "save navigation data:" + returnResult);
                }
                // The version, updated flag and source are written only when both item lists are
                // saved. A failed save therefore keeps the old "hometab_v", and addPostData
                // reports that old version on the next request.
                if (returnResult) {
                    UserPrefs.getInstance().putString(uid, temp + "hometab_v", headerData.getVersion());
                    UserPrefs.getInstance().putBoolean(uid, NavigationUtils.KEY_UPDATED, true);
                    UserPrefs.getInstance().putString(uid, temp + "source", headerData.getSource());
                    if (tempItem) {
                        UserPrefs.getInstance().putString(uid, "navigation_notice", headerData.getUid());
                    }
                    if (DEBUG) {
                        Log.d("HeaderNavigationDataListener", "update navigation data version.");
                    }
                }
            }
        }
        return returnResult;
    }

    /**
     * 获取当前导航数据
     */
    private JSONObject buildLocalNavigationJson(String uid) throws AccountChangeException {
        // Builds {"added":[...],"user_set":"...","is_accept":"...","not_accept_v":"..."}, with the
        // ints stored as strings. The defaults are 0, 1 and "" when nothing is stored.
        JSONObject userData = new JSONObject();
        List<String> listAdded = NavigationUtils.getAddedItems(uid);
        JSONArray jsonAdded = new JSONArray();
        for (String item : listAdded) {
            jsonAdded.put(item);
        }
        try {
            int userSet = UserPrefs.getInstance().getInt(uid, "user_set", 0);
            int isAccept = UserPrefs.getInstance().getInt(uid, "is_accept", 1);
            userData.put("added", jsonAdded);
            userData.put("user_set", String.valueOf(userSet));
            userData.put("is_accept", String.valueOf(isAccept));
            String acceptVersion = UserPrefs.getInstance().getString(uid, "not_accept_v", "");
            userData.put("not_accept_v", acceptVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userData;
    }

    public JSONObject getNavigationJson(Context c) throws AccountChangeException {
        // Ignores the Context argument and uses the uid cached by addPostData.
        JSONObject navigationJson = buildLocalNavigationJson(uid);
        return navigationJson;
    }

    /**
     * name, type, img_default and img_skin are required. The command comes from "scheme", or from
     * "command" when that is empty. A missing key stops the loop and returns false, and items
     * already added stay in itemList.
     */
    private static boolean parseNavigationItems(JSONArray items, List<NavigationItem> itemList, Context c, String uid) throws AccountChangeException {
        final String name = "name";
        final String type = "type";
        final String scheme = "scheme";
        final String cmd = "command";
        final String icon = "img_default";
        final String recoIcon = "img_skin";
        final String startTime = "starttime";
        final String endTime = "endtime";
        int len = items.length();
        Map<String, Integer> typeMap = NavigationUtils.getTypeIndexMap(c, uid);
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = items.getJSONObject(i);
                String strTitle = jsonObject.getString(name);
                String strType = jsonObject.getString(type);
                String strCommand = jsonObject.optString(scheme);
                if (TextUtils.isEmpty(strCommand)) {
                    strCommand = jsonObject.getString(cmd);
                }
                String strIcon = jsonObject.getString(icon);
                String strRecoIcon = jsonObject.getString(recoIcon);
                Integer typeIndex = typeMap.get(strType);
                String strStartTime = "";
                String strEndTime = "";
                int index = 0;
                // A type found in the local index map keeps its local index. Otherwise "is_new"
                // becomes the index, and start and end times are read only when it equals 1.
                if (typeIndex == null) {
                    index = Integer.parseInt(jsonObject.optString("is_new", "0"));
                    if (index == 1) {
                        strStartTime = jsonObject.optString(startTime);
                        strEndTime = jsonObject.optString(endTime);
                    }
                } else {
                    // 从本地获取，如果本地更新了，优先采用本地配置
                    index = typeIndex.intValue();
                }
                int strIsDelete = Integer.parseInt(jsonObject.optString("is_del", "0"));
                String strValid = jsonObject.optString("valid", "0");
                // Empty required strings drop just this item without failing the whole array.
                if (!TextUtils.isEmpty(strTitle) && !TextUtils.isEmpty(strType) && !TextUtils.isEmpty(strIcon) && !TextUtils.isEmpty(strRecoIcon) && !TextUtils.isEmpty(strCommand)) {
                    NavigationItem item = new NavigationItem(strTitle, strType, strIcon, strRecoIcon, strCommand,
                            index, strIsDelete, strValid, strStartTime, strEndTime);
                    itemList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Carries the raw "data" text and the uid from parseResponse until the background save. Each
     * parsed group stays null when its JSON object is empty, and saveNavigationGroup then skips
     * it.
     */
    static class NavigationDataItem implements ResponseItem {
        private String dataJson;
        private String uid;
        private NavigationSyncRequest recommendData;
        private NavigationSyncRequest syncData;

        public NavigationDataItem(String dataJson, String uid) {
            this.dataJson = dataJson;
            this.uid = uid;
        }

        public boolean parseAndSave(Context c) throws AccountChangeException {
            boolean result = true;
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                // Both "recommend" and "sync" are looked up before either field is set, so a
                // missing key leaves both null and returns false.
                JSONObject recommendData = jsonObject.getJSONObject("recommend");
                JSONObject syncData = jsonObject.getJSONObject("sync");
                String source = jsonObject.optString("source");
                if (recommendData.length() > 0) {
                    this.recommendData = new NavigationSyncRequest();
                    this.recommendData.mSource = source;
                    NavigationDataListener.parseNavigationData(c, recommendData, this.recommendData, uid);
                }
                if (syncData.length() > 0) {
                    this.syncData = new NavigationSyncRequest();
                    this.syncData.mSource = source;
                    NavigationDataListener.parseNavigationData(c, syncData, this.syncData, uid);
                }
            } catch (JSONException e) {
                result = false;
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }
}
