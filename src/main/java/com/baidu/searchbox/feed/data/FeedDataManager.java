/*
 * Keeps one feed tab's in-memory list of items and ties it to that tab's database rows, preference
 * keys and request settings. Requests start from refreshFeeds or loadHistoryFeedsAsync, which
 * build headers from the tab's last refresh time and a JSON body from session and settings values,
 * then hand the response to callback objects that are given this manager. Incoming pages are
 * cleaned with attachAsyncFeeds, removeDuplicates, removeDuplicateFeeds and filterExpired before
 * addFeeds or appendFeeds place them in feedList. applyConfig takes a server config and writes its
 * values both to these fields and to FeedSettings, which the constructor reads back when a manager
 * is created. Database and preference calls are keyed by tabId, so managers for different tabs
 * don't share stored feeds.
 */
package com.baidu.searchbox.feed.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.feed.FeedLayout;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.db.FeedDBControl;
import com.baidu.searchbox.feed.model.FeedApiItemData;
import com.baidu.searchbox.feed.model.FeedConfig;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.model.FeedItemHolder;
import com.baidu.searchbox.feed.model.FeedListPage;
import com.baidu.searchbox.feed.model.FeedPageParams;
import com.baidu.searchbox.feed.net.FeedRequester;
import com.baidu.searchbox.feed.FeedPrefs;
import com.baidu.searchbox.feed.report.DisplayReporterManager;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.feed.util.RefreshCounter;
import com.baidu.searchbox.feed.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FeedDataManager {
    static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    /**
     * Tab this manager serves; it keys the FeedDBControl calls, the per-tab preference keys, the
     * stats and reporter lookups, and the tab_id request field.
     */
    final String tabId;
    private String mTitle;
    /**
     * Held feeds in display order, index 0 at the top; addFeeds with atHead true puts new pages
     * there, and appendFeeds adds them after the last one.
     */
    private ArrayList<FeedItem> feedList = new ArrayList<FeedItem>(30);
    ArrayList<FeedResultListener> listeners;
    /**
     * Both defaults are replaced in the constructor by the stored settings; isRefreshNeeded checks
     * the last refresh age against both, while isRefreshExpired and the refresh header use
     * expireTimeMs alone.
     */
    private long refreshIntervalMs = 7200000L;
    private long expireTimeMs = 1555200000L;
    private boolean removeDuplicateEnabled = true;
    private boolean prefetchEnabled = true;
    /**
     * Row count for loadCachedFeeds; it stays 20 until applyConfig gets a positive
     * autoClearCacheLimit, because the constructor does not read the stored cache size.
     */
    private int cacheSize = 20;
    private int refreshPosition = 0;
    /**
     * Set when a refresh or history request starts; not read anywhere in this class.
     */
    private long mStartTime;
    /**
     * Each flag keeps a second request of its kind from starting while one is marked in progress;
     * both are package-visible.
     */
    boolean isRefreshing;
    boolean isLoadingHistory;

    /**
     * Result hook for refreshFeeds; the caller's instance is wrapped in the package-level class of
     * the same name, which is also given this manager.
     */
    public interface FeedRefreshCallback {
        void onRefreshResult(FeedListPage feedListPage, int i);
    }

    public interface FeedResultListener {
        void onFeedsResult(FeedConfig feedConfig, ArrayList<FeedItem> list, int i);
    }

    /**
     * Passed by fetchSubFeedDetails into each ItemDetailCallback, together with the ref and the
     * parent item.
     */
    public interface FeedDetailCallback {
        void onSubFeedLoaded(FeedItem.FeedItemRef feedItemRef);

        void onSubFeedUpdated(FeedItemHolder feedItemHolder, FeedItem.FeedItemRef feedItemRef, int i);
    }

    /**
     * A null or empty id falls back to tab "1". The switch settings count as enabled only when
     * stored as exactly "1", so null or any other value turns them off.
     */
    FeedDataManager(String id) {
        if (TextUtils.isEmpty(id)) {
            this.tabId = "1";
        } else {
            this.tabId = id;
        }
        this.refreshIntervalMs = FeedSettings.getRefreshInterval();
        this.expireTimeMs = FeedSettings.getExpireTime();
        this.listeners = new ArrayList<>(2);
        this.removeDuplicateEnabled = "1".equals(FeedSettings.getRemoveDuplicateSwitch());
        this.prefetchEnabled = "1".equals(FeedSettings.getPrefetchSwitch());
        this.refreshPosition = FeedSettings.getPreloadPosition();
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTabId() {
        return this.tabId;
    }

    public int getRefreshPosition() {
        return this.refreshPosition;
    }

    public int getCacheSize() {
        return this.cacheSize;
    }

    public ArrayList<FeedItem> getFeedList() {
        return this.feedList;
    }

    public boolean isRemoveDuplicateEnable() {
        if (DEBUG) {
            Log.d("FeedDataManager", "isRemoveDuplicateEnable=" + this.removeDuplicateEnabled);
        }
        return this.removeDuplicateEnabled;
    }

    public boolean isPrefetchSwitchEnable() {
        if (DEBUG) {
            Log.d("FeedDataManager", "isPrefetchSwitchEnable=" + this.prefetchEnabled);
        }
        return this.prefetchEnabled;
    }

    /**
     * The row count passed is cacheSize, so a positive autoClearCacheLimit applied through
     * applyConfig changes how many cached feeds this asks for.
     */
    public ArrayList<FeedItem> loadCachedFeeds() {
        return FeedDBControl.getInstance().selectNextFeeds(null, this.cacheSize, this.tabId);
    }

    /**
     * Null listeners are ignored, but the same listener can be added twice because the list is not
     * checked for duplicates.
     */
    public void addListener(FeedResultListener listener) {
        if (this.listeners != null && listener != null) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(FeedResultListener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Only one history load runs at a time: a call made while isLoadingHistory is set is dropped,
     * with a log in debug builds only. This class never clears the flag itself. Headers and body
     * are built from the same last refresh time, so both describe the same moment.
     */
    public void loadHistoryFeedsAsync(FeedItem from, String state) {
        if (!this.isLoadingHistory) {
            this.isLoadingHistory = true;
            this.mStartTime = System.currentTimeMillis();
            long lastRefreshTime = getLastRefreshTime();
            Map<String, String> headers = buildRequestHeaders(lastRefreshTime);
            Map<String, String> data = buildRequestData(state, lastRefreshTime);
            if (DEBUG) {
                Log.w("FeedLoad", "loadHistoryFeedsAsync->from:" + (from == null ? "Feed" : from.itemData == null ? from.id : from.itemData.title));
            }
            // Opens the P1 stage for this tab just before the request is sent, so the stage
            // includes the network time.
            PerformanceStatsManager.getStats(this.tabId).startStage("P1");
            FeedRequester.fetchFeed(headers, data, new FeedLoadCallback(this));
        } else if (DEBUG) {
            Log.e("FeedDataManager", "Fetching feed is in progress");
        }
    }

    /**
     * Builds a single form field "data" holding JSON shaped as
     * {"info":{"apinfo":...},"data":{...}}, where the inner object carries the refresh state, the
     * stored filter time and cache version, the refresh count, the tab id and title, and the
     * session values. If any put throws JSONException, the field is sent as an empty string rather
     * than as partial JSON.
     */
    private Map<String, String> buildRequestData(String refreshState, long lastRefreshTime) {
        Map<String, String> kvParams = new HashMap<>();
        org.json.JSONObject all = new org.json.JSONObject();
        try {
            org.json.JSONObject netType = new org.json.JSONObject();
            netType.put("apinfo", FeedRuntime.getFeedContext().getNetStateName(true));
            org.json.JSONObject params = new org.json.JSONObject();
            params.put("last_update_time", lastRefreshTime);
            params.put("refresh_state", refreshState);
            params.put("last_filter_time", FeedSettings.getFilterTimestamp());
            params.put("cache_v", FeedSettings.getCacheVersion());
            params.put("refresh_count", RefreshCounter.getRefreshCount());
            params.put("tab_id", this.tabId);
            // mTitle stays null until setTitle is called, and org.json's put with a null value
            // removes the key, so tab_name is then left out.
            params.put("tab_name", this.mTitle);
            params.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            params.put("click_id", SessionManager.getInstance().getSessionToken());
            params.put("refresh_index", SessionManager.getInstance().incrementCounter(this.tabId));
            all.put("info", netType);
            all.put("data", params);
            kvParams.put("data", all.toString());
        } catch (org.json.JSONException e) {
            kvParams.put("data", "");
        }
        return kvParams;
    }

    /**
     * The refresh header is "0" when more than expireTimeMs has passed since the last refresh, and
     * "1" otherwise; the boxed ternary reduces to exactly that comparison. Example: a tab never
     * refreshed has a stored time of 0, so the elapsed time is the whole current epoch value and
     * the header is "0"; a tab refreshed a minute ago gets "1".
     */
    private Map<String, String> buildRequestHeaders(long lastRefreshTime) {
        String refreshType = (System.currentTimeMillis() - lastRefreshTime > this.expireTimeMs ? 1 : null) != null ? "0" : "1";
        Map<String, String> headParams = new HashMap<>();
        headParams.put("refresh", refreshType);
        // The webp image type is requested only for logged-in users; otherwise no imgtype header
        // is sent.
        if (FeedRuntime.getFeedContext().isLoggedIn()) {
            headParams.put("imgtype", "webp");
        }
        return headParams;
    }

    /**
     * These write-through helpers pass tabId, so each change lands on this tab's rows only.
     */
    public void saveFeedToDb(FeedItem feed, boolean force) {
        FeedDBControl.getInstance().updateReadState(feed, force, this.tabId);
    }

    public void deleteFeedFromDb(FeedItem feed, boolean atAfter) {
        FeedDBControl.getInstance().updateDisplayState(feed, atAfter, this.tabId);
    }

    public void saveFeedWithKey(String key, FeedItem feed) {
        FeedDBControl.getInstance().updateFeed(key, feed, this.tabId);
    }

    public void saveFeedRecord(FeedItem feed) {
        FeedDBControl.getInstance().updateFeedData(feed, this.tabId);
    }

    /**
     * Null or empty lists are skipped, so no database call is made for them.
     */
    public void saveFeedList(List<FeedItem> list) {
        if (list != null && list.size() > 0) {
            FeedDBControl.getInstance().updateFeeds(list, this.tabId);
        }
    }

    /**
     * Links each ASYNC-channel feed to the feed asyncAheadLimit places above it: that earlier feed
     * gains a FeedItemRef in its tags and gets the async feed as parentItem, so
     * fetchSubFeedDetails on it will load the async feed's data. Example with asyncAheadLimit 3:
     * an async feed at index 5 is attached to index 2, while one at index 1 has target -2, so it
     * is attached to nothing and, when it holds API data, only reports event "12". The list keeps
     * its length. The result counts ASYNC plus HIDDEN feeds, so two async and one hidden give 3;
     * null or empty input and a limit of zero or less give 0.
     */
    public int attachAsyncFeeds(FeedConfig config, ArrayList<FeedItem> feedItemList) {
        int hiddenFeedCount;
        ArrayList<Integer> asyncFeedOffsets = new ArrayList<>();
        ArrayList<Integer> hiddenFeedOffsets = new ArrayList<>();
        if (!(feedItemList == null || config == null || feedItemList.size() <= 0)) {
            int asyncOffset = config.asyncAheadLimit;
            if (asyncOffset <= 0) {
                return 0;
            }
            for (int index = 0; index < feedItemList.size(); index++) {
                // Null entries fail both checks and are counted in neither list, and a feed
                // counted as ASYNC is not also counted as HIDDEN.
                if (!(feedItemList.get(index) == null || !FeedLayout.ASYNC.getName().equals(feedItemList.get(index).channel))) {
                    asyncFeedOffsets.add(Integer.valueOf(index));
                } else if (!(feedItemList.get(index) == null || !FeedLayout.HIDDEN.getName().equals(feedItemList.get(index).channel))) {
                    hiddenFeedOffsets.add(Integer.valueOf(index));
                }
            }
            for (int i = asyncFeedOffsets.size() - 1; i >= 0; i--) {
                int feedIndex = asyncFeedOffsets.get(i).intValue();
                int targetIndex = feedIndex - asyncOffset;
                FeedItem asyncItem = feedItemList.get(feedIndex);
                if (targetIndex >= 0) {
                    // Tags are created only when needed, so feeds with no async feed attached keep
                    // null tags, which fetchSubFeedDetails treats as nothing to load.
                    if (feedItemList.get(targetIndex).tags == null) {
                        feedItemList.get(targetIndex).tags = new ArrayList<>();
                    }
                    FeedItem.FeedItemRef itemRef = new FeedItem.FeedItemRef(asyncOffset, asyncItem);
                    feedItemList.get(targetIndex).tags.add(itemRef);
                    feedItemList.get(targetIndex).parentItem = asyncItem;
                } else if (asyncItem.itemData != null && (asyncItem.itemData instanceof FeedApiItemData)) {
                    String url = null;
                    if (((FeedApiItemData) asyncItem.itemData).api != null) {
                        url = ((FeedApiItemData) asyncItem.itemData).api.context;
                    }
                    FeedTextUtils.reportEvent(url, asyncItem.id, "12", null);
                }
            }
        }
        if (asyncFeedOffsets == null || asyncFeedOffsets.size() != 0) {
            hiddenFeedCount = asyncFeedOffsets.size();
        } else {
            hiddenFeedCount = 0;
        }
        if (!(hiddenFeedOffsets == null || hiddenFeedOffsets.size() == 0)) {
            hiddenFeedCount += hiddenFeedOffsets.size();
        }
        return hiddenFeedCount;
    }

    /**
     * For each ref in the parent's tags whose item holds API data, requests api.url with
     * api.append and a "context" header, and reports event "1" with the parent's view count. Each
     * response goes to a new ItemDetailCallback carrying the caller's callback, the ref, the sub
     * item data and the parent; refs without API data are skipped without any request.
     */
    public void fetchSubFeedDetails(FeedItem superItem, FeedDetailCallback callback) {
        if (superItem != null && superItem.tags != null && superItem.tags.size() > 0) {
            ArrayList<FeedItem.FeedItemRef> tagList = superItem.tags;
            for (int i = 0; i < tagList.size(); i++) {
                FeedItem.FeedItemRef itemRef = tagList.get(i);
                FeedItemData subItemData = itemRef.item.itemData;
                if ((subItemData instanceof FeedApiItemData) && ((FeedApiItemData) subItemData).api != null) {
                    FeedPageParams params = ((FeedApiItemData) subItemData).api;
                    HashMap<String, String> heads = new HashMap<>();
                    heads.put("context", params.context);
                    FeedRequester.fetchUrlData(params.url, params.append, heads, new ItemDetailCallback(this, callback, itemRef, subItemData, superItem));
                    FeedTextUtils.reportEvent(((FeedApiItemData) subItemData).api.context, superItem.id, "1", String.valueOf(superItem.viewCount));
                }
            }
            // Tags are cleared once the requests are sent, so calling this again for the same item
            // sends nothing until attachAsyncFeeds adds refs again.
            superItem.tags = null;
        }
    }

    /**
     * Null or empty lists are ignored; with atHead the whole list goes before index 0 in its own
     * order, otherwise it goes after the last held feed.
     */
    public void addFeeds(ArrayList<FeedItem> list, boolean atHead) {
        if (list != null && list.size() != 0) {
            if (atHead) {
                this.feedList.addAll(0, list);
            } else {
                this.feedList.addAll(list);
            }
        }
    }

    /**
     * Adds a loaded page below the held feeds, after attaching its async feeds to earlier ones.
     */
    public void appendFeeds(FeedConfig config, ArrayList<FeedItem> list) {
        attachAsyncFeeds(config, list);
        addFeeds(list, false);
    }

    public void trimFeeds() {
        if (this.feedList != null) {
            int size = this.feedList.size();
            int beyondNum = size - 100;
            // Once more than 300 feeds are held, the last 100 are dropped.
            if (size > 300) {
                // Example: with 350 held, beyondNum is 250 and indices 349 down to 250 are
                // removed, leaving 250; removing from the end keeps the lower indices in place.
                // With exactly 300 held, nothing is removed.
                for (int i = size - 1; i >= beyondNum; i--) {
                    this.feedList.remove(i);
                }
            }
        }
    }

    public void clearFeeds() {
        if (this.feedList != null) {
            this.feedList.clear();
        }
    }

    /**
     * Returns false when index is not below the current size; otherwise the held item is
     * overwritten in memory only, with no database write.
     */
    public boolean replaceFeed(int index, FeedItem feed) {
        if (this.feedList == null || this.feedList.size() <= index) {
            return false;
        }
        this.feedList.set(index, feed);
        return true;
    }

    /**
     * An empty list gives -1 at once; otherwise indexOf matches by equals.
     */
    public int indexOfFeed(FeedItem feed) {
        if (this.feedList == null || this.feedList.size() <= 0) {
            return -1;
        }
        return this.feedList.indexOf(feed);
    }

    /**
     * Linear scan returning the first feed whose id equals the given one; a feed with a null id
     * never matches, and the given id must not be null because equals is called on it.
     */
    public FeedItem findFeedById(String id) {
        if (this.feedList == null || this.feedList.size() <= 0) {
            return null;
        }
        Iterator<FeedItem> feedIterator = this.feedList.iterator();
        while (feedIterator.hasNext()) {
            FeedItem feed = feedIterator.next();
            if (id.equals(feed.id)) {
                return feed;
            }
        }
        return null;
    }

    /**
     * Matches on the favourite userKey in each feed's bar data; feeds without a bar or favourite
     * are skipped, TextUtils.equals lets a null key match a null userKey, and every held feed
     * needs non-null itemData here.
     */
    public FeedItem findFeedByKey(String key) {
        if (this.feedList == null || this.feedList.size() <= 0) {
            return null;
        }
        Iterator<FeedItem> feedIterator = this.feedList.iterator();
        while (feedIterator.hasNext()) {
            FeedItem feedItem = feedIterator.next();
            if (!(feedItem.itemData.bar == null || feedItem.itemData.bar.favourite == null || !TextUtils.equals(feedItem.itemData.bar.favourite.userKey, key))) {
                return feedItem;
            }
        }
        return null;
    }

    /**
     * Inserts the rows, where saveFeedList updates them; empty or null lists are skipped.
     */
    public void saveFeeds(ArrayList<FeedItem> list) {
        if (list != null && list.size() != 0) {
            FeedDBControl.getInstance().insertFeeds(list, this.tabId);
        }
    }

    public void clearDbFeeds() {
        FeedDBControl.getInstance().clearTabFeeds(this.tabId);
    }

    /**
     * The database row is deleted only when the feed was found and removed from memory; the method
     * returns true in both cases.
     */
    public boolean removeFeed(FeedItem feed) {
        if (this.feedList != null && this.feedList.remove(feed)) {
            FeedDBControl.getInstance().deleteFeed(feed, this.tabId);
        }
        return true;
    }

    /**
     * Writes the server config to these fields and to FeedSettings, mostly only when the config
     * value differs from the stored one; a null config changes nothing.
     */
    public void applyConfig(FeedConfig feedConfig) {
        if (feedConfig != null) {
            Context context = FeedRuntime.getAppContext();
            long oldRefreshIntervalMs = FeedSettings.getRefreshInterval();
            // The refresh interval has a floor of 1800000 ms: a config value of 600000 stores
            // 1800000, while 3600000 is kept. The comparison is with the stored setting, so an
            // unchanged value skips the write.
            if (feedConfig.autoRefreshMillis != oldRefreshIntervalMs) {
                if (feedConfig.autoRefreshMillis > 1800000) {
                    this.refreshIntervalMs = feedConfig.autoRefreshMillis;
                    FeedSettings.setRefreshInterval(feedConfig.autoRefreshMillis);
                } else {
                    this.refreshIntervalMs = 1800000;
                    FeedSettings.setRefreshInterval(1800000);
                }
            }
            // A zero or negative expiry in the config leaves the current expiry in place.
            if (feedConfig.autoClearCacheMillis > 0) {
                this.expireTimeMs = feedConfig.autoClearCacheMillis;
                FeedSettings.setExpireTime(feedConfig.autoClearCacheMillis);
            }
            // When clearing is enabled, this tab's memory and database feeds are dropped and the
            // feed context is initialized again. The version is stored whenever a cache-clear
            // config is present, cleared or not, and is later sent as cache_v.
            if (feedConfig.cacheClearConfig != null) {
                if (feedConfig.isCacheClearEnabled()) {
                    clearFeeds();
                    clearDbFeeds();
                    FeedRuntime.getFeedContext().initialize(context);
                }
                FeedSettings.setCacheVersion(feedConfig.cacheClearConfig.version);
            }
            // For each non-empty id, the first held feed with that id is removed from memory and
            // the database, and a toast is built from its encoded cmd. The filter timestamp is
            // saved only when this list is non-empty, and is later sent as last_filter_time.
            ArrayList<String> removeItems = feedConfig.filterItems;
            if (removeItems != null && removeItems.size() > 0) {
                for (String rid : removeItems) {
                    if (!TextUtils.isEmpty(rid)) {
                        int size = this.feedList.size();
                        FeedItem removeFeed = null;
                        int index = -1;
                        boolean hasRemoveItem = false;
                        for (int i = 0; i < size; i++) {
                            removeFeed = this.feedList.get(i);
                            if (removeFeed.id != null && TextUtils.equals(rid, removeFeed.id)) {
                                hasRemoveItem = true;
                                index = i;
                                break;
                            }
                        }
                        if (hasRemoveItem && index >= 0) {
                            removeFeed(removeFeed);
                            IFeedContext context2 = FeedRuntime.getFeedContext();
                            if (context2 != null) {
                                String removeCmd = context2.encodeUrl(removeFeed.itemData.cmd);
                                context2.showToast(context, removeCmd);
                            }
                        }
                    }
                }
                FeedSettings.setFilterTimestamp(feedConfig.filterTimestamp);
            }
            if (feedConfig.autoClearCacheLimit > 0) {
                int cacheLimit = feedConfig.autoClearCacheLimit;
                this.cacheSize = cacheLimit;
                // The setting is written only when the stored size differs from the new limit.
                if (FeedSettings.getCacheSize() != cacheLimit) {
                    FeedSettings.setCacheSize(cacheLimit);
                }
            }
            // The scroll feedback interval has a floor of 5000 ms in both the setting and this
            // tab's display reporter, so a config value of 3000 becomes 5000.
            if (FeedSettings.getScrollFeedbackMillis() != feedConfig.scrollFeedbackMillis) {
                if (feedConfig.scrollFeedbackMillis > 5000) {
                    FeedSettings.setScrollFeedbackMillis(feedConfig.scrollFeedbackMillis);
                    DisplayReporterManager.getReporter(this.tabId).setMinReportInterval(feedConfig.scrollFeedbackMillis);
                } else {
                    FeedSettings.setScrollFeedbackMillis(5000L);
                    DisplayReporterManager.getReporter(this.tabId).setMinReportInterval(5000L);
                }
            }
            // Each switch changes only when a stored value exists and differs from the config; a
            // null stored value leaves both the field and the setting as they are.
            String removeDuplicateSettings = FeedSettings.getRemoveDuplicateSwitch();
            if (removeDuplicateSettings != null && !removeDuplicateSettings.equals(feedConfig.removeDuplicateSwitch)) {
                this.removeDuplicateEnabled = "1".equals(feedConfig.removeDuplicateSwitch);
                FeedSettings.setRemoveDuplicateSwitch(feedConfig.removeDuplicateSwitch);
            }
            String prefetchSettings = FeedSettings.getPrefetchSwitch();
            if (prefetchSettings != null && !prefetchSettings.equals(feedConfig.prefetchSwitch)) {
                this.prefetchEnabled = "1".equals(feedConfig.prefetchSwitch);
                FeedSettings.setPrefetchSwitch(feedConfig.prefetchSwitch);
            }
            // The preload position is copied as given, with no range check.
            if (FeedSettings.getPreloadPosition() != feedConfig.preloadPosition) {
                this.refreshPosition = feedConfig.preloadPosition;
                FeedSettings.setPreloadPosition(this.refreshPosition);
            }
            // Applied only when the limit is positive and differs from the stored one; the tab's
            // display reporter receives the same value.
            if (feedConfig.displayFeedbackLimit > 0 && feedConfig.displayFeedbackLimit != FeedSettings.getDisplayFeedbackLimit()) {
                FeedSettings.setDisplayFeedbackLimit(feedConfig.displayFeedbackLimit);
                DisplayReporterManager.getReporter(this.tabId).setDisplayFeedbackLimit(feedConfig.displayFeedbackLimit);
            }
        }
    }

    /**
     * A call made while isRefreshing is set sends nothing and instead submits a reliability
     * exception of type 14 for this tab. The flag is set before the callback check, so it is set
     * even when a null callback means no request is sent.
     */
    public void refreshFeeds(FeedRefreshCallback callback, String refreshState) {
        if (DEBUG) {
            Log.d("FeedDataManager", "Fetching feed: start, step 1");
        }
        if (this.isRefreshing) {
            if (DEBUG) {
                Log.e("FeedDataManager", "Fetching feed is in progress, return");
            }
            ErrorInfo info = new ErrorInfo();
            info.type = 14;
            info.description = "刷新无响应";
            ReliabilityStats.getChain(this.tabId).addException(info).setFrom("feedflow").submitLastException("333");
            return;
        }
        if (DEBUG) {
            Log.d("FeedDataManager", "Fetching feed: prepare data, step 2");
        }
        this.isRefreshing = true;
        this.mStartTime = System.currentTimeMillis();
        if (callback != null) {
            long lastRefreshTime = getLastRefreshTime();
            Map<String, String> headers = buildRequestHeaders(lastRefreshTime);
            Map<String, String> data = buildRequestData(refreshState, lastRefreshTime);
            PerformanceStatsManager.getStats(this.tabId).startStage("P1");
            // The fully qualified name picks the package-level FeedRefreshCallback class, not the
            // nested interface of the same name.
            FeedRequester.fetchFeed(headers, data, new com.baidu.searchbox.feed.data.FeedRefreshCallback(this, callback));
        }
    }

    /**
     * Stamps each item of the page with this tab's id; a null page or an empty item list is left
     * alone.
     */
    void markTabId(FeedListPage holder) {
        if (holder != null) {
            ArrayList<FeedItem> itemList = holder.items;
            if (itemList != null && itemList.size() > 0) {
                for (FeedItem item : itemList) {
                    item.tabId = this.tabId;
                }
            }
        }
    }

    /**
     * For each incoming feed that has a position, drops the first held feed with the same id,
     * copies its read flag when the position keeps read state, and deletes the incoming feed's row
     * from the database if it exists. The result holds the incoming feeds that matched a held one;
     * recFeeds itself is not changed. Example: held ids a, b, c and incoming a with a position and
     * d without one leave b and c held, return [a], and never look at d.
     */
    public ArrayList<FeedItem> removeDuplicates(ArrayList<FeedItem> recFeeds) {
        long timeConsume = System.currentTimeMillis();
        ArrayList<FeedItem> duplicateItems = new ArrayList<>();
        if (!(recFeeds == null || recFeeds.size() <= 0 || this.feedList == null || this.feedList.size() <= 0)) {
            Iterator<FeedItem> feedIterator = recFeeds.iterator();
            while (feedIterator.hasNext()) {
                FeedItem recFeed = feedIterator.next();
                if (recFeed.position != null) {
                    boolean hasFeedInDb = FeedDBControl.getInstance().isExist(recFeed, this.tabId);
                    int oldIndex = -1;
                    boolean hasFeedInMemory = false;
                    int size = this.feedList.size();
                    // The !hasFeedInMemory condition stops the scan at the first id match, so only
                    // one held copy is removed per incoming feed.
                    for (int i = 0; i < size && !hasFeedInMemory; i++) {
                        FeedItem oldFeed = this.feedList.get(i);
                        if (recFeed.id != null && oldFeed.id != null && TextUtils.equals(recFeed.id, oldFeed.id)) {
                            hasFeedInMemory = true;
                            oldIndex = i;
                        }
                    }
                    if (hasFeedInMemory) {
                        FeedItem remove = this.feedList.remove(oldIndex);
                        if (remove != null) {
                            if (recFeed.position.keepsReadState()) {
                                recFeed.read = remove.read;
                            }
                            duplicateItems.add(recFeed);
                        }
                    }
                    if (hasFeedInDb) {
                        FeedDBControl.getInstance().deleteFeed(recFeed, this.tabId);
                        if (DEBUG) {
                            Log.d("FeedDataManager", "delete feed in DB: " + recFeed.id);
                        }
                    }
                }
            }
        }
        // Runs even when the first pass had nothing to compare: held feeds whose position is
        // marked no-dup-delete are removed, walking backwards so removals don't shift the indices
        // still to be visited.
        for (int j = this.feedList.size() - 1; j >= 0; j--) {
            FeedItem feed = this.feedList.get(j);
            if (feed != null) {
                if (feed.position != null && feed.position.isNoDupDel()) {
                    this.feedList.remove(j);
                    if (DEBUG) {
                        Log.d("FeedDataManager", "删除旧的 nodup_del=1 数据：" + feed.id);
                    }
                }
            }
        }
        timeConsume = System.currentTimeMillis() - timeConsume;
        if (DEBUG) {
            Log.d("FeedDataManager", "Duplicate feed consume:" + timeConsume + " ms");
            if (!(duplicateItems == null || duplicateItems.size() <= 0) && DEBUG) {
                for (FeedItem duplicate : duplicateItems) {
                    if (duplicate.itemData instanceof FeedItemDataNews) {
                        Log.d("FeedDataManager", "News: duplicate feed: id = " + duplicate.id + ", feed title = " + ((FeedItemDataNews) duplicate.itemData).title);
                    } else {
                        Log.d("FeedDataManager", "No News: duplicate feed: id = " + duplicate.id);
                    }
                }
            }
        }
        return duplicateItems;
    }

    /**
     * Removes from newFeeds the feeds already held, comparing against every held feed when there
     * are at most 100, otherwise against only the first 50 and the last 50. Example: with 250
     * held, indices 0 to 49 and 249 down to 200 are checked. The non-short-circuit | makes both
     * passes run, and only new feeds without a position can be removed because handleTop is false.
     */
    public boolean removeDuplicateFeeds(ArrayList<FeedItem> newFeeds) {
        boolean isRemoved = false;
        if (!(newFeeds == null || newFeeds.size() == 0 || this.feedList == null || this.feedList.size() == 0)) {
            if (DEBUG) {
                Log.d("FeedDataManager", "Remove duplicate in newfeeds, origin newfeeds size:" + newFeeds.size());
            }
            int size = this.feedList.size();
            if (size <= 100) {
                isRemoved = removeDuplicateInRange(newFeeds, size, false, false);
            } else {
                isRemoved = removeDuplicateInRange(newFeeds, 50, false, false) | removeDuplicateInRange(newFeeds, 50, true, false);
            }
            if (DEBUG) {
                Log.v("FeedDataManager", "after duplicate in newfeeds, newfeeds size:" + newFeeds.size());
            }
        }
        return isRemoved;
    }

    /**
     * For each held feed in the range, removes the first new feed with the same id; unless
     * handleTop is set, only new feeds without a position can match. With reverse the walk starts
     * at the last held feed, index size-1-ii. The removed ids are gathered in a JSON array and
     * reported once as event "261" along with their count.
     */
    private boolean removeDuplicateInRange(ArrayList<FeedItem> newFeeds, int range, boolean reverse, boolean handleTop) {
        boolean isRemoved = false;
        if (!(this.feedList == null || newFeeds == null || this.feedList.size() == 0 || range <= 0)) {
            if (DEBUG) {
                Log.i("FeedDataManager", new StringBuilder().append(" Range=").append(range).append(";SearchOrder=").append(reverse ? "逆序" : "正序").toString());
            }
            int cacheFeedSize = this.feedList.size();
            int searchRange = Math.min(range, cacheFeedSize);
            JSONArray feedIds = new JSONArray();
            for (int ii = 0; ii < searchRange; ii++) {
                int index = reverse ? (cacheFeedSize - 1) - ii : ii;
                if (index < 0 || index >= cacheFeedSize) {
                    if (!DEBUG) {
                        continue;
                    }
                    Log.e("FeedDataManager", "IndexOutOfBoundsException:searchRange=" + range + ";cacheFeedSize=" + cacheFeedSize + ";currentIndex=" + ii);
                }
                FeedItem oldFeed = this.feedList.get(index);
                if (oldFeed != null) {
                    int newIndex = -1;
                    int newSize = newFeeds.size();
                    FeedItem newFeed = null;
                    for (int i = 0; i < newSize; i++) {
                        newFeed = newFeeds.get(i);
                        if (newFeed != null && ((handleTop || newFeed.position == null) && TextUtils.equals(oldFeed.id, newFeed.id))) {
                            newIndex = i;
                            break;
                        }
                    }
                    boolean z = newIndex >= 0;
                    if (z) {
                        newFeeds.remove(newIndex);
                        if (!isRemoved) {
                            isRemoved = true;
                        }
                        if (newFeed != null) {
                            feedIds.put(newFeed.id);
                        }
                    }
                    if (DEBUG && newIndex >= 0) {
                        StringBuilder builder = new StringBuilder(" Remove->" + newIndex + "@");
                        if (newFeed == null) {
                            builder.append("Null");
                        } else {
                            builder.append(newFeed.id).append("#");
                            if (newFeed.itemData != null) {
                                builder.append(newFeed.itemData.title);
                            } else {
                                builder.append("Null");
                            }
                        }
                        Log.d("FeedDataManager", builder.toString());
                    }
                }
            }
            if (feedIds != null && feedIds.length() > 0) {
                Map<String, String> values = new HashMap<>(2);
                values.put("value", String.valueOf(feedIds.length()));
                values.put("data", feedIds.toString());
                FeedRuntime.getFeedContext().onEvent2("261", values);
            }
        }
        return isRemoved;
    }

    /**
     * Both values are stored under keys ending in tabId, so each tab keeps its own refresh time
     * and position.
     */
    public void saveLastRefresh(long time, int position) {
        FeedPrefs.putQuickLong("key_feed_last_refresh_time_" + this.tabId, time);
        FeedPrefs.putQuickInt("key_feed_last_refresh_position_" + this.tabId, position);
    }

    private void clearRefreshKeys() {
        FeedPrefs.removeKey("key_feed_last_refresh_time_" + this.tabId);
        FeedPrefs.removeKey("key_feed_last_refresh_position_" + this.tabId);
    }

    /**
     * Afterwards getLastRefreshTime reads 0 and getLastRefreshPosition reads -1, so
     * isRefreshNeeded returns true for this tab.
     */
    public void resetRefreshState() {
        clearRefreshKeys();
        FeedDBControl.getInstance().deleteTabData(this.tabId);
    }

    /**
     * Empty, non-numeric or overflowing input falls back to the current time, not to 0.
     */
    public long parseTimestamp(String ts) {
        if (TextUtils.isEmpty(ts)) {
            return System.currentTimeMillis();
        }
        try {
            return Long.parseLong(ts);
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    public long getLastRefreshTime() {
        return FeedPrefs.getQuickLong("key_feed_last_refresh_time_" + this.tabId, 0L);
    }

    /**
     * True when the time since the last refresh exceeds either interval; a tab never refreshed
     * reads 0, so it always needs a refresh.
     */
    public boolean isRefreshNeeded() {
        long lastRefreshTime = getLastRefreshTime();
        long refreshTime = System.currentTimeMillis() - lastRefreshTime;
        if (refreshTime > this.refreshIntervalMs || refreshTime > this.expireTimeMs) {
            return true;
        }
        return false;
    }

    /**
     * Compares expireTime in seconds with the current time in seconds, counting only items whose
     * expire and expireTime are both positive. Example: expireTime 1000 with the clock at 1500 s
     * removes the item and reports "9" when atHead, else "10". Removal happens in one removeAll
     * after the scan, so the loop indices don't shift; the list must not be null.
     */
    public boolean filterExpired(ArrayList<FeedItem> list, boolean atHead) {
        boolean removed = false;
        long serverTime = System.currentTimeMillis() / 1000;
        ArrayList<FeedItem> removeItems = new ArrayList<>();
        for (int offset = 0; offset < list.size(); offset++) {
            FeedItem item = list.get(offset);
            if (!(item == null || item.itemData == null || item.itemData.expire <= 0 || item.itemData.expireTime <= 0)) {
                boolean expired = item.itemData.expireTime <= serverTime;
                if (expired) {
                    removeItems.add(item);
                    FeedTextUtils.reportEvent(null, item.id, atHead ? "9" : "10", null);
                }
            }
        }
        if (removeItems.size() > 0) {
            removed = list.removeAll(removeItems);
        }
        return removed;
    }

    /**
     * Uses the same comparison as the refresh header, so this returns true exactly when that
     * header is "0".
     */
    public boolean isRefreshExpired() {
        return System.currentTimeMillis() - getLastRefreshTime() > this.expireTimeMs;
    }

    /**
     * Returns -1 when no position has been saved for this tab.
     */
    public int getLastRefreshPosition() {
        return FeedPrefs.getQuickInt("key_feed_last_refresh_position_" + this.tabId, -1);
    }
}
