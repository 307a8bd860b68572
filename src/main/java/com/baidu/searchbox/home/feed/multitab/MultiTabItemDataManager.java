/*
 * Keeps the home feed's added, not-yet-added and offline tab lists as protobuf files, numbered 0,
 * 1 and 2 in loadTabs, saveTabsToCache and getCacheFileName. Reads turn a stored TabList into
 * TabInfo objects, fall back to bundled defaults for types 0 and 1 when no file exists, and
 * recompute each tab's new-tip flag. Writes go back through convertToProto. Quick boolean
 * preferences carry one-shot refresh and offline-tip signals that MultiTabItemDataListener raises
 * and the consume methods clear. A static initializer deletes the main file once when the stored
 * cache format version is older than the current one.
 */
package com.baidu.searchbox.home.feed.multitab;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.feed.FeedPreferences;
import com.baidu.searchbox.feed.FeedPrefs;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.TabDataManagerFactory;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.tab.channel.TabProvider;
import com.baidu.searchbox.home.feed.multitab.MultiTabProtos.TabItem;
import com.baidu.searchbox.home.feed.multitab.MultiTabProtos.TabList;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiTabItemDataManager implements TabProvider {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile MultiTabItemDataManager instance;
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private static final String TAG = "MultiTabItemDataManager";

    private static final String KEY_FEED_TAB_NEED_REFRESH = "feed_tab_need_refresh";
    private static final String KEY_FEED_TAB_NEED_OFFLINE_TIP = "feed_tab_need_offline_tip";
    /**
     * Prefix completed with a tab id. An unset key reads as true, meaning the tab's tip has not
     * been dismissed.
     */
    private static final String KEY_FEED_TAB_NEW_TIP = "feed_tab_new_tip_";

    private static final String KEY_FEED_MULTITAB_PROTO_VERSION = "feed_mtpd_v";

    private static final String FILE = "feed_multitem_data.pb";
    private static final String FILE_UNADDED = "feed_unadded_multitem_data.pb";
    private static final String FILE_OFFLINE = "feed_offline_multitem_data.pb";

    /**
     * Current cache format version; a stored value below it triggers the one-time delete in
     * upgradeCacheIfNeeded.
     */
    private static final int VALUES_LOCAL_TAB = 1;

    static {
        // Runs once at class initialization, so the main cache is cleared before any read made
        // through this class.
        upgradeCacheIfNeeded();
    }

    private MultiTabItemDataManager() {
    }

    public static MultiTabItemDataManager getInstance() {
        if (instance == null) {
            synchronized (MultiTabItemDataManager.class) {
                if (instance == null) {
                    instance = new MultiTabItemDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public List<TabInfo> getLocalTabs(Context context) {
        return loadTabs(context, 0);
    }

    @Override
    public List<TabInfo> getRemoteTabs(Context context) {
        return loadTabs(context, 1);
    }

    /**
     * Reading the offline list also consumes it: when the list is non-empty, the file is deleted
     * and each tab's tip key and data manager are dropped.
     */
    public List<TabInfo> loadOfflineTabs(Context context) {
        List<TabInfo> tabs = loadTabs(context, 2);
        if (tabs != null && tabs.size() > 0) {
            clearOfflineCache();
            processLoadedTabs(tabs);
        }
        return tabs;
    }

    /**
     * Reads the offline list without deleting it; a null context is accepted because loadTabs
     * never uses its context.
     */
    List<TabInfo> getOfflineTabs() {
        return loadTabs(null, 2);
    }

    @Override
    public void registerTab(TabInfo tab) {
        if (tab != null) {
            // Clearing mIsSelected and storing false under the tab's tip key keeps
            // shouldShowNewTip false for this tab from then on.
            tab.mIsSelected = false;
            FeedPrefs.putQuickBoolean(KEY_FEED_TAB_NEW_TIP + tab.mId, false);
        }
    }

    /**
     * Read-and-clear: returns true once after setNeedRefresh(true), then false until the flag is
     * set again.
     */
    public boolean consumeNeedRefresh() {
        boolean needRefresh = FeedPrefs.getQuickBoolean(KEY_FEED_TAB_NEED_REFRESH, false);
        if (needRefresh) {
            setNeedRefresh(false);
        }

        return needRefresh;
    }

    /**
     * Same read-and-clear rule as consumeNeedRefresh, applied to the offline-tip flag.
     */
    public boolean consumeNeedOfflineTip() {
        boolean needOfflineTip = FeedPrefs.getQuickBoolean(KEY_FEED_TAB_NEED_OFFLINE_TIP, false);
        if (needOfflineTip) {
            setNeedOfflineTip(false);
        }

        return needOfflineTip;
    }

    void setNeedRefresh(boolean needRefresh) {
        FeedPrefs.putQuickBoolean(KEY_FEED_TAB_NEED_REFRESH, needRefresh);
    }

    void setNeedOfflineTip(boolean needOfflineTip) {
        FeedPrefs.putQuickBoolean(KEY_FEED_TAB_NEED_OFFLINE_TIP, needOfflineTip);
    }

    /**
     * After the user arranged the tabs, the stored config version is reset, so the next config
     * request reports the new lists and the server's answer is taken whatever its version.
     */
    public void updateTabVersion() {
        FeedPrefs.putString("feedtab_v", "0");
    }

    /** Has the home feed reload its tab list the next time it comes back to the top. */
    public void notifyTabsChanged() {
        setNeedRefresh(true);
    }

    /** The user's own arrangement replaces a pending "tabs went offline" tip. */
    public void resetTabState() {
        setNeedOfflineTip(false);
    }

    public void clearOfflineCache() {
        FeedPreferences.getPreferences().deleteFile(FILE_OFFLINE);
    }

    private List<TabInfo> loadTabs(Context context, int tabType) {
        long start = System.currentTimeMillis();

        List<TabInfo> tabInfos = null;
        // readTabCache gives null when the bytes fail to parse; an empty file parses to a list
        // with no items and also takes the else branch.
        TabList tabList = readTabCache(tabType);

        if (tabList != null && tabList.getItemCount() > 0) {
            tabInfos = convertFromProto(tabList);
        } else {
            String fileName = getCacheFileName(tabType);
            // no cache file written yet: fall back to the bundled defaults
            if (!FeedPreferences.getPreferences().exists(fileName)) {
                if (tabType == 0) {
                    TabList defaults = MultiTabDefaults.getDefaultTabs();
                    if (defaults != null && defaults.getItemCount() > 0) {
                        tabInfos = convertFromProto(defaults);
                        // Writing the defaults out means later loads read them from the file
                        // rather than from MultiTabDefaults.
                        writeTabCache(defaults, 0);
                    }
                } else if (tabType == 1) {
                    TabList defaultExtraTabs = MultiTabDefaults.getExtraTabs();
                    if (defaultExtraTabs != null && defaultExtraTabs.getItemCount() > 0) {
                        tabInfos = convertFromProto(defaultExtraTabs);
                        writeTabCache(defaultExtraTabs, 1);
                    }
                }
            }
        }

        // Offline tabs keep the raw server newTip value in mIsSelected; only types 0 and 1 get the
        // computed tip state.
        if (tabType != 2) {
            updateNewTipStates(tabInfos);
        }

        long end = System.currentTimeMillis();
        if (DEBUG) {
            Log.i(TAG, "Load data from cache file, time = " + (end - start) + " ms");
        }

        // Callers always get a list, which is empty when nothing was cached or defaulted.
        if (tabInfos == null) {
            tabInfos = new ArrayList<TabInfo>();
        }

        return tabInfos;
    }

    private void processLoadedTabs(List<TabInfo> tabs) {
        if (tabs == null || tabs.size() == 0) return;
        clearNewTipFlags(tabs);
        for (TabInfo tabInfo : tabs) {
            // Each offline tab's data manager is obtained and then removed from
            // TabDataManagerFactory, with true passed to removeManager.
            TabDataManagerFactory.getManager(tabInfo.mId);
            TabDataManagerFactory.removeManager(tabInfo.mId, true);
        }
    }

    private void clearNewTipFlags(List<TabInfo> tabs) {
        if (tabs == null || tabs.size() == 0) return;
        Iterator<TabInfo> iterator = tabs.iterator();
        while (iterator.hasNext()) {
            // Removing the key, rather than storing false, returns it to the default true used by
            // shouldShowNewTip.
            FeedPrefs.removeQuickKey(KEY_FEED_TAB_NEW_TIP + iterator.next().mId);
        }
    }

    private void updateNewTipStates(List<TabInfo> tabs) {
        if (tabs == null || tabs.size() <= 0) return;
        /* parameters are (key, defaultValue), if we do not set value for key, tab should have a new icon */
        for (TabInfo tabInfo : tabs) {
            tabInfo.mIsSelected = shouldShowNewTip(tabInfo);
        }
    }

    private boolean shouldShowNewTip(TabInfo tabInfo) {
        boolean isGuide = false;
        if (tabInfo != null) {
            // Example: an unset key gives true, and a server newTip of "1" keeps it. With
            // lastUpdateTime 1000, expireTime 2000 and a current time of 1500 seconds the tip
            // shows; a time of exactly 1000 or 2000 fails the strict comparisons.
            isGuide = FeedPrefs.getQuickBoolean(KEY_FEED_TAB_NEW_TIP + tabInfo.mId, true);
            if (isGuide) {
                isGuide &= tabInfo.mIsSelected;
                // Current time is taken in seconds, so stored lastUpdateTime and expireTime must
                // be epoch seconds as well.
                long current = System.currentTimeMillis() / 1000;
                isGuide &= (current > tabInfo.mLastUpdateTime && current < tabInfo.mExpireTime);
            }
        }
        return isGuide;
    }

    public void saveTabsToCache(Context context, List<TabInfo> tabInfos, int tabType) {
        TabList tabList  = convertToProto(tabInfos);
        writeTabCache(tabList, tabType);
    }

    private TabList readTabCache(int type) {
        TabList tabList = null;
        String fileName = getCacheFileName(type);
        if (TextUtils.isEmpty(fileName)) {
            if (DEBUG) {
                Log.d(TAG, "fileName is empty!!!");
            }
        } else {
            byte[] buffer = FeedPreferences.getPreferences().readBytes(fileName);
            try {
                // Content that cannot be parsed is logged in debug builds and leaves tabList null.
                tabList = TabList.parseFrom(buffer);
            } catch (InvalidProtocolBufferException e) {
                if (DEBUG) {
                    Log.d(TAG, "Load multitab pb data exception, message = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return tabList;
    }

    private void writeTabCache(TabList tabList, int type) {
        String fileName = getCacheFileName(type);
        if (TextUtils.isEmpty(fileName)) {
            if (DEBUG) {
                Log.d(TAG, "fileName is empty!!!");
            }
        } else {
            // A null or empty list is stored as zero bytes. The file still exists afterwards, so
            // loadTabs returns an empty list rather than the defaults.
            byte[] buffer = (tabList == null || tabList.getItemCount() == 0) ? new byte[0] : tabList.toByteArray();
            FeedPreferences.getPreferences().writeBytes(fileName, buffer);
        }
    }

    /**
     * Any type other than 0, 1 or 2 gives null, which readTabCache and writeTabCache detect and
     * skip.
     */
    private String getCacheFileName(int type) {
        String fileName = null;
        switch (type) {
            case 0:
                fileName = FILE;
                break;
            case 1:
                fileName = FILE_UNADDED;
                break;
            case 2:
                fileName = FILE_OFFLINE;
                break;
            default:
                break;
        }

        return fileName;
    }

    private List<TabInfo> convertFromProto(TabList tabList) {
        List<TabInfo> tabInfos = null;
        if (tabList == null || tabList.getItemCount() == 0) {
            return tabInfos;
        }

        int size = tabList.getItemCount();
        tabInfos = new ArrayList<TabInfo>(size);

        for (int i = 0; i < size; i++) {
            TabInfo tabInfo = new TabInfo();
            tabInfo.mTitle = tabList.getItem(i).getName();
            tabInfo.mId = tabList.getItem(i).getId();
            tabInfo.mUrl = tabList.getItem(i).getUrl();
            tabInfo.mIconUrl = tabList.getItem(i).getIconUrl();
            tabInfo.mSubtitle = tabList.getItem(i).getSubtitle();
            // The protobuf keeps flags as strings. Only exactly "1" counts as true, so "0", an
            // empty string or any other text means false.
            tabInfo.mIsSelected = TextUtils.equals(tabList.getItem(i).getNewTip(), "1");
            tabInfo.mLastUpdateTime = MultiTabItemListData.parseLongSafely(tabList.getItem(i).getLastUpdateTime());
            tabInfo.mExpireTime = MultiTabItemListData.parseLongSafely(tabList.getItem(i).getExpireTime());
            tabInfo.mVisible = TextUtils.equals(tabList.getItem(i).getVisible(), "1");
            tabInfos.add(tabInfo);
        }

        return tabInfos;
    }

    private TabList convertToProto(List<TabInfo> tabInfos) {
        TabList tabList = null;
        if (tabInfos == null || tabInfos.size() == 0) {
            return tabList;
        }

        int size = tabInfos.size();
        TabList.Builder tabListBuilder = TabList.newBuilder();
        for (int i = 0; i < size; i++) {
            TabItem.Builder tabItemBuilder = TabItem.newBuilder();
            tabItemBuilder.setId(tabInfos.get(i).mId);
            tabItemBuilder.setName(tabInfos.get(i).mTitle);
            tabItemBuilder.setUrl(tabInfos.get(i).mUrl);
            tabItemBuilder.setIconUrl(tabInfos.get(i).mIconUrl);
            tabItemBuilder.setSubtitle(tabInfos.get(i).mSubtitle);
            tabItemBuilder.setNewTip(tabInfos.get(i).mIsSelected ? "1" : "0");
            // Times are stored as decimal strings and read back through parseLongSafely in
            // convertFromProto.
            tabItemBuilder.setLastUpdateTime("" + tabInfos.get(i).mLastUpdateTime);
            tabItemBuilder.setExpireTime("" + tabInfos.get(i).mExpireTime);
            tabItemBuilder.setVisible(tabInfos.get(i).mVisible ? "1" : "0");
            TabItem tabItem = tabItemBuilder.build();
            tabListBuilder.addItem(tabItem);
        }

        tabList = tabListBuilder.build();
        return tabList;
    }

    /**
     * When the stored cache format version is older than the current one,
     * the main tab cache file is deleted once and the new version is recorded.
     */
    private static void upgradeCacheIfNeeded() {
        long value = FeedPrefs.getQuickInt(KEY_FEED_MULTITAB_PROTO_VERSION, 0);
        // Example: on a first run no value is stored, so 0 < 1 deletes the main file and records
        // 1; later starts read 1 and skip this branch.
        if (VALUES_LOCAL_TAB > value) {
            boolean upgradeDone = removeMainCache(value, VALUES_LOCAL_TAB);
            FeedPrefs.putQuickInt(KEY_FEED_MULTITAB_PROTO_VERSION, VALUES_LOCAL_TAB);

            if (DEBUG) {
                Log.d(TAG, TAG + "#onUpgrade, succeed = " + upgradeDone);
            }
        }
    }

    private static boolean removeMainCache(long oldVersion, long newVersion) {
        // Only the main file is deleted; the unadded and offline files are left in place, and the
        // result is used only by the debug log.
        return FeedPreferences.getPreferences().deleteFile(FILE);
    }

}
