/*
 * Parses a tab-configuration JSON response into three lists of TabInfo: the main tabs, the tabs
 * not yet added, and the offline tabs. parseUpdate first loads the locally stored tab lists from
 * the MultiTabItemDataManager singleton, because the later steps read them. It then fills each
 * list through parseTabList. That method maps each JSON object to a TabInfo and keeps only entries
 * that pass isValidTab. Missing tip times are copied from stored tabs with the same id. Offline
 * tabs are merged with the cached offline list, and any id that is also in the main tabs is
 * dropped.
 */
package com.baidu.searchbox.home.feed.multitab;

import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.net.NetData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MultiTabItemListData implements NetData.ResponseItem {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "MultiTabItemListData";
    List<TabInfo> tabs;
    List<TabInfo> offlineTabs;
    List<TabInfo> unaddedTabs;

    private String json;
    private List<TabInfo> dbTabs;
    private List<TabInfo> dbHiddenTabs;
    private List<TabInfo> cachedTabs;

    MultiTabItemListData(String json) {
        this.json = json;
    }

    /**
     * Returns true only if the response parses and all three arrays are present and parse without
     * error. Because &= on booleans does not short-circuit, all three parse calls still run after
     * an earlier one fails.
     */
    boolean parseUpdate() {
        if (DEBUG) {
            android.util.Log.d(TAG, "multi tab get update data :" + json);
        }
        boolean result = true;
        try {
            JSONObject contentJs = new JSONObject(json);
            // Runs before any parsing, since fillTimesFromCache and parseOfflineTabs read the
            // lists it loads. If the JSON itself is malformed, the constructor above throws first,
            // so nothing is loaded and none of the three lists is assigned.
            loadLocalData();
            result &= parseTabs(contentJs.optJSONArray("tabs"));
            result &= parseUnaddedTabs(contentJs.optJSONArray("unadded"));
            result &= parseOfflineTabs(contentJs.optJSONArray("offline"));
        } catch (Exception e) {
            result = false;
            if (DEBUG) {
                android.util.Log.d(TAG, e.getMessage());
            }
        }
        return result;
    }

    private boolean parseTabs(JSONArray js) {
        tabs = new ArrayList<>();
        return parseTabList(js, tabs);
    }

    private boolean parseUnaddedTabs(JSONArray js) {
        unaddedTabs = new ArrayList<>();
        return parseTabList(js, unaddedTabs);
    }

    /**
     * Seeds the list with the cached offline tabs and appends the server's entries. Duplicate ids
     * between the two are not merged. The removal of ids already in the main tabs is skipped when
     * parsing fails, which relies on parseTabs having run first.
     */
    private boolean parseOfflineTabs(JSONArray js) {
        offlineTabs = new ArrayList<>();
        if (cachedTabs != null && cachedTabs.size() > 0) {
            offlineTabs.addAll(cachedTabs);
        }
        final boolean result = parseTabList(js, offlineTabs);
        if (result)
            removeTabsAlreadyAdded();
        return result;
    }

    /**
     * Returns false when the array is absent. It also returns false when an element throws, for
     * example a non-object element that makes info null. In that case, items added before the
     * failure stay in the list.
     */
    private boolean parseTabList(JSONArray js, List<TabInfo> list) {
        final boolean result = false;
        if (js != null) {
            JSONObject info = null;
            int length = js.length();
            try {
                for (int i = 0; i < length; i++) {
                    info = js.optJSONObject(i);
                    TabInfo item = new TabInfo();
                    item.mId = info.optString("id");
                    item.mTitle = info.optString("name");
                    // canDelete = 0表示不可删除
                    item.mVisible = !TextUtils.equals(info.optString("canDelete"), "0");

                    JSONObject tip = info.optJSONObject("newTip");
                    if (tip != null) {
                        item.mIsSelected = TextUtils.equals(tip.optString("tip"), "1");
                        item.mLastUpdateTime = parseLongSafely(tip.optString("start"));
                        item.mExpireTime = parseLongSafely(tip.optString("end"));
                        // Called after both times are parsed, because it only fills them in when
                        // both ended up 0.
                        fillTimesFromCache(item);
                    }
                    JSONObject rnInfo = info.optJSONObject("rnInfo");
                    if (rnInfo != null) {
                        // The React Native fields are stored in TabInfo fields with other names:
                        // bundleId goes to mUrl, moduleName to mIconUrl, and bundleVersion to
                        // mSubtitle. Readers of these tabs must use the same mapping.
                        item.mUrl = rnInfo.optString("bundleId");
                        item.mIconUrl = rnInfo.optString("moduleName");
                        item.mSubtitle = rnInfo.optString("bundleVersion");
                    }
                    if (isValidTab(item)) {
                        list.add(item);
                    }
                }
                return true;
            } catch (Exception e) {
                if (DEBUG) {
                    android.util.Log.d(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Compares every offline tab with every main tab by id. With tabs [1,2] and offline [2,16],
     * offline becomes [16]. An offline tab matched more than once is queued more than once, which
     * removeAll tolerates.
     */
    private void removeTabsAlreadyAdded() {
        if (offlineTabs != null && offlineTabs.size() > 0 && tabs != null && tabs.size() > 0) {
            List<TabInfo> needRemove = new ArrayList<>();
            for (TabInfo offlineItem : offlineTabs) {
                for (TabInfo tab : tabs) {
                    if (TextUtils.equals(offlineItem.mId, tab.mId)) {
                        needRemove.add(offlineItem);
                    }
                }
            }
            if (needRemove.size() > 0) {
                offlineTabs.removeAll(needRemove);
            }
        }
    }

    /**
     * Uses the stored times only when both parsed times are 0 (missing or not a number). For
     * example, start=0 and end=1500 keeps those values without looking anything up.
     */
    private void fillTimesFromCache(TabInfo item) {
        long start = item.mLastUpdateTime;
        long end = item.mExpireTime;
        if (start == 0 && end == 0) {
            final TabInfo cache = findCachedTab(item.mId);
            if (cache != null) {
                item.mLastUpdateTime = cache.mLastUpdateTime;
                item.mExpireTime = cache.mExpireTime;
            }
        }
    }

    /**
     * Searches the visible stored tabs before the hidden ones, so when an id appears in both
     * lists, the visible tab's times win.
     */
    private TabInfo findCachedTab(String id) {
        if (dbTabs != null && dbTabs.size() > 0) {
            for (TabInfo cache : dbTabs) {
                if (TextUtils.equals(cache.mId, id)) {
                    return cache;
                }
            }
        }
        if (dbHiddenTabs != null && dbHiddenTabs.size() > 0) {
            for (TabInfo cache : dbHiddenTabs) {
                if (TextUtils.equals(cache.mId, id)) {
                    return cache;
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 for null, "" or text that is not a number, so "abc" gives 0 and "1500" gives 1500.
     */
    static long parseLongSafely(String value) {
        long result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    android.util.Log.d(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    private void loadLocalData() {
        dbTabs = MultiTabItemDataManager.getInstance().getLocalTabs(AppContextHolder.getAppContext());
        dbHiddenTabs = MultiTabItemDataManager.getInstance().getRemoteTabs(AppContextHolder.getAppContext());
        cachedTabs = MultiTabItemDataManager.getInstance().getOfflineTabs();
    }

    /**
     * Rejects a tab with an empty id, an empty title, or a title longer than 4 by
     * FeedTextUtils.getTextLength.
     */
    private boolean isValidTab(TabInfo item) {
        final boolean result = false;
        if (!TextUtils.isEmpty(item.mId)) {
            String title = item.mTitle;
            if (!TextUtils.isEmpty(title) && FeedTextUtils.getTextLength(title) <= 4) {
                return true;
            }
        }
        return result;
    }

}
