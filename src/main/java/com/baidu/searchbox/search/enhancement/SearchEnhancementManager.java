/*
 * Fetches per-page recommendation and subscription data from a server, caches it for later
 * display, and manages the switches and dialog for turning guide recommendations off.
 * fetchRecommendData checks the feature switch and a URL blacklist and posts the page details; the
 * response goes through removeLowPriorityData and then handleEnhancementData per item, which fills
 * dataCache keyed by page URL. Callers read that cache via getReadyData or getDataForUrl, with
 * display thresholds stored by saveRecommendConfig. handleRecommendClose counts recent closes and,
 * at a limit, shows a dialog whose buttons are CloseCancelListener and CloseConfirmListener.
 */
package com.baidu.searchbox.search.enhancement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.UpdateRequest;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.search.enhancement.data.AppData;
import com.baidu.searchbox.search.enhancement.data.AppRecommendData;
import com.baidu.searchbox.search.enhancement.data.CompositeData;
import com.baidu.searchbox.search.enhancement.data.GuideRecommendData;
import com.baidu.searchbox.search.enhancement.data.IEnhancementData;
import com.baidu.searchbox.search.enhancement.data.RecommendGroupData;
import com.baidu.searchbox.search.enhancement.data.SubscribeData;
import com.baidu.searchbox.search.enhancement.data.UrlStateData;
import com.baidu.searchbox.search.enhancement.a.SearchEnhancementParser;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchEnhancementManager {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    private static final String TAG = "SearchEnhancementManager";

    /**
     * Preference key holding a JSON array of close-click timestamps in milliseconds;
     * handleRecommendClose writes it and the dialog listeners clear or remove it.
     */
    static final String RECOMMEND_WORDS_CLOSE_COUNT = "key_recommend_words_close_count";

    private SearchEnhancementManager() {
    }

    /**
     * Does nothing when the feature switch is off, realUrl is empty, or the normalized,
     * lower-cased realUrl is an exact entry of the blacklist. pageUrl is sent as pv_url and later
     * becomes the cache key, while callback gets each handled item from the asynchronous response.
     */
    public static void fetchRecommendData(final Context context,
            final String realUrl, final String pageUrl, final String query,
            final String title, final String tagId, final EnhancementCallback callback) {
        if (!isSearchEnhancementEnabled(context) || TextUtils.isEmpty(realUrl)) {
            return;
        }
        loadBlacklist(context);
        String normalizedUrl = normalizeUrl(realUrl);
        boolean inBlacklist;
        // Read under the class lock because loadBlacklist replaces the set under the same lock.
        synchronized (SearchEnhancementManager.class) {
            inBlacklist = blacklist.contains(normalizedUrl
                    .toLowerCase());
        }
        if (inBlacklist) {
            if (DEBUG) {
                Log.d(TAG,
                        "url is in blacklist, do not dig url = "
                                + normalizedUrl);
            }
            return;
        }
        final String enhanceUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getEnhanceUrl());
        NetClient client = new NetClient(context);
        RequestInfo request = new RequestInfo(enhanceUrl, (byte) 2);
        List<RequestParam<?>> params = new LinkedList<RequestParam<?>>();
        // If JSON building fails inside buildRequestParams, the request is still queued with
        // whatever params were added.
        buildRequestParams(context, realUrl, pageUrl, query, title, tagId, params);
        RecommendDataHandler handler = new RecommendDataHandler(callback, context, realUrl, pageUrl);
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper(request, handler);
        client.enqueue(request, params, new SearchEnhancementParser(), callbackWrapper);
    }

    /**
     * Posts the menu data with the user's action to the feedback URL; the response is parsed but
     * EmptyResponseHandler discards it.
     */
    public static void reportUserAction(final Context context, final EnhancementMenuData data, final int userAction, final String clickSug) {
        final String enhanceUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getFeedbackReportUrl());
        NetClient client = new NetClient(context);
        RequestInfo request = new RequestInfo(enhanceUrl, (byte) 2);
        List<RequestParam<?>> params = new LinkedList<RequestParam<?>>();
        buildUserActionParams(context, data, userAction, clickSug, params);
        EmptyResponseHandler handler = new EmptyResponseHandler();
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper(request, handler);
        client.enqueue(request, params, new SearchEnhancementParser(), callbackWrapper);
    }

    /**
     * Writes cuid, useraction and an optional clicksug into the JSON from data.getMenuJson and
     * sends it as the single data param; a JSONException leaves the list without it, and the
     * request still goes out.
     */
    private static void buildUserActionParams(Context context,
            EnhancementMenuData data, int userAction, String clickSug, List<RequestParam<?>> list) {
        JSONObject json = data.getMenuJson();
        try {
            json.put("cuid", UrlProcessor.getInstance(context).getUid());
            json.put("useraction", userAction);
            if (!TextUtils.isEmpty(clickSug)) {
                json.put("clicksug", clickSug);
            }
            list.add(new RequestParam<String>("data", json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除引导类优先级低的数据
     */
    public static void removeLowPriorityData(RecommendGroupData result) {
        // Walks the children from last to first. The last child whose priority is not the
        // NO_RECOMMEND ordinal becomes first, at index firstPriority; each earlier child with
        // non-zero priority then competes with it, the larger priority stays and a tie goes to the
        // earlier child. Example, if none of 1, 2, 3 is that ordinal: [2,0,3,1] keeps 1, then 3
        // beats it, 0 is skipped, 2 loses, leaving [0,3].
        if (result != null) {
            List<IEnhancementData> children = result.getChildren();
            IEnhancementData first = null;
            // Placeholder index until a winner is found; it is only used after first is set.
            int firstPriority = children.size();
            for (int i = children.size() - 1; i >= 0; i--) {
                if (first == null
                        && children.get(i).getPriority() != IEnhancementData.RecommedPriority.NO_RECOMMEND
                                .ordinal()) {
                    first = children.get(i);
                    firstPriority = i;
                } else {
                    IEnhancementData current = children.get(i);
                    if (current.getPriority() == 0) {
                        continue;
                    } else if (first != null) {
                        if (first.getPriority() > current.getPriority()) {
                            children.remove(i);
                            // Removing a lower index shifts the winner down by one, so its stored
                            // index must follow.
                            firstPriority--;
                        } else {
                            // The old winner sits above i, so removing it leaves index i valid for
                            // the new winner.
                            children.remove(firstPriority);
                            first = current;
                            firstPriority = i;
                        }
                    }
                }
            }
        }
    }

    private static String normalizeUrl(String url) {
        int index = url.indexOf("?");
        if (index > 0) {
            url = url.substring(0, index);
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Normalized, lower-cased blacklist entries; created and replaced only inside loadBlacklist
     * and read under the class lock.
     */
    private static HashSet<String> blacklist;
    /**
     * Version the current set was built from; a higher configured version triggers a rebuild.
     */
    private static int blacklistVersion = 0;

    /**
     * Builds the set when none exists or the configured version exceeds blacklistVersion. Version
     * 0, also used when the stored value is not a number, means the bundled asset list is read
     * first; otherwise, or if that yields nothing, the cached list is used. Text that is empty or
     * not a JSON array leaves an empty set and keeps the old version.
     */
    private static void loadBlacklist(Context context) {
        int v = 0;
        try {
            v = Integer.parseInt(NetConfigStore.getString(context,
                    "seenhance_wblist_v", "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String content = null;
        if (v == 0) {
            content = readPresetBlacklist(context);
        }
        synchronized (SearchEnhancementManager.class) {
            if (blacklist == null || v > blacklistVersion) {
                blacklist = new HashSet<String>();
                if (TextUtils.isEmpty(content)) {
                    content = readBlacklistCache(context);
                }
                if (!TextUtils.isEmpty(content)) {
                    JSONArray ja = null;
                    try {
                        ja = new JSONArray(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (ja != null) {
                        for (int i = 0; i < ja.length(); i++) {
                            String host = ja.optString(i);
                            if (!TextUtils.isEmpty(host)) {
                                // Entries are lower-cased and then normalized, so "A.com/path/" is
                                // stored as "a.com/path".
                                blacklist.add(normalizeUrl(host.toLowerCase()));
                            }
                        }
                        blacklistVersion = v;
                    }
                }
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened, which makes loadBlacklist fall back to the
     * cache.
     */
    private static String readPresetBlacklist(Context context) {
        String content = null;
        try {
            content = Utility.getStringFromInput(context.getAssets().open("preset/seenhance_blacklist.json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    public interface EnhancementCallback {
        public void onEnhancementResult(String realUrl, String pageUrl,
                IEnhancementData data);
    }

    /**
     * Per-page recommendation entries; a guide item merges into an existing menu entry, while an
     * app item replaces whatever is there. New entries start at state 0.
     */
    private static HashMap<String, UrlStateData> dataCache = new HashMap<String, UrlStateData>();

    /**
     * Sorts one response item by type, updates stored menus or dataCache, then calls callback,
     * which must not be null. It returns before the callback for a guide item while
     * recommendations are off and for an app item that is rejected below; composite items and
     * other types always reach the callback.
     */
    protected static void handleEnhancementData(Context context, String realUrl,
            String pageUrl, IEnhancementData data, EnhancementCallback callback) {
        if (data == null) {
            return;
        }

        if (data instanceof CompositeData) {
            persistEnhancementData(context, ((CompositeData) data).getSubscribeData());
        } else if (data instanceof GuideRecommendData) {
            saveRecommendConfig(context, (GuideRecommendData) data);
            // 不需要保存可推荐菜单数据，在保存完推荐配置后直接返回
            if (!isRecommendEnabled(context)) {
                return;
            }
            JSONObject payloadJson = ((GuideRecommendData) data).getPayload();
            if (payloadJson != null) {
                JSONArray sugList = payloadJson.optJSONArray("suglist");
                if (sugList != null && sugList.length() > 0) {
                    // 过滤掉没有sug字段的菜单项
                    JSONArray tmpArray = new JSONArray();
                    for (int i = 0; i < sugList.length(); i++) {
                        JSONObject menuItemObject = sugList.optJSONObject(i);
                        if (menuItemObject != null
                                && !menuItemObject.isNull("sug")) {
                            tmpArray.put(menuItemObject);
                        }
                    }
                    // If no item has a sug, nothing is cached, but the callback below still runs.
                    if (tmpArray.length() > 0) {
                        try {
                            payloadJson.put("suglist", tmpArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 缓存可推荐菜单的数据，key为pv_url
                        UrlStateData existData = dataCache.get(pageUrl);
                        if (existData == null) {
                            existData = new EnhancementMenuData();
                            existData.setUrl(pageUrl);
                            existData.setState(0);
                            dataCache.put(pageUrl, existData);
                        }
                        // An app entry already cached for this page is left untouched and not
                        // merged.
                        if (existData instanceof EnhancementMenuData) {
                            // 根据新数据对可推荐菜单进行修改
                            ((EnhancementMenuData) existData).parse(payloadJson);
                        }
                    }
                }
            }

        } else if (data instanceof AppData) {
            if (!SubscribeManager.isSubscribeEnabled()) {
                return;
            }
            // Apps with state 1 or a subscribed value of 0 are dropped without caching or
            // callback.
            if (((AppData) data).getState() == 1
                    || ((AppData) data).getSubscribed() == 0) {
                if (DEBUG) {
                    Log.i(TAG, "subscribeData can not subs isSUBS:"
                            + ((AppData) data).getState() + " ,setSubs:"
                            + ((AppData) data).getSubscribed());
                }
                return;
            }
            AppRecommendData subscribeData = new AppRecommendData();
            subscribeData.setApp((AppData) data);
            subscribeData.setUrl(pageUrl);
            subscribeData.setState(0);
            // Replaces any existing entry for this page, including a guide menu.
            dataCache.put(pageUrl, subscribeData);
        }
        callback.onEnhancementResult(realUrl, pageUrl, data);
    }

    /**
     * Adds two params: data, a JSON object with the encoded real URL, the pv URL, both feature
     * switches as "1" or "0", and optional word, puid, title and extent.url_tag; and version,
     * holding the stored menu version under res_rec_v.menu_v. A JSONException stops at that point,
     * so data may be sent without version.
     */
    private static void buildRequestParams(Context context, String realUrl,
            String pageUrl, String query, String title, String tagId, List<RequestParam<?>> list) {
        JSONObject json = new JSONObject();
        JSONObject version = new JSONObject();
        try {
            json.put("url", Utility.encodeUrl(realUrl));
            if (!TextUtils.isEmpty(query)) {
                json.put("word", query);
            }
            json.put("pv_url", pageUrl);
            json.put("subscribe_switch",
                    SubscribeManager.isSubscribeEnabled() ? "1" : "0");
            json.put("guide_recommend_switch",
                    isRecommendEnabled(context) ? "1" : "0");
            AccountInfo accountInfo = AccountManager2.getInstance(context).getAccountInfo();
            String uid = null;
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.uid)) {
                uid = accountInfo.uid;
            }
            if (uid != null) {
                json.put("puid", uid);
            }
            // 把页面标题传给后台
            if (title != null && !"".equals(title)) {
                json.put("title", title);
            }
            // 添加url_tag
            if (!TextUtils.isEmpty(tagId)) {
                JSONObject object = new JSONObject();
                object.put("url_tag", tagId);
                json.put("extent", object);
            }
            list.add(new RequestParam<String>("data", json.toString()));
            JSONObject menuVersionJson = new JSONObject();
            menuVersionJson.put("menu_v", getMenuVersion(context));
            version.put("res_rec_v", menuVersionJson);
            list.add(new RequestParam<String>("version", version.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static long getMenuVersion(Context context) {
        return SchemaMenuManager.getMenuVersion(context);
    }

    /**
     * Saves the menu before reloading schema names; null data is ignored.
     */
    public static void persistEnhancementData(Context context, SubscribeData data) {
        if (data != null) {
            SchemaMenuManager.saveMenu(data, context);
            SchemaMenuManager.loadSchemaNames(context);
        }
    }

    /**
     * Stores only values above -1, so -1 from the server keeps the previous setting. Start time
     * goes to the offset key read by shouldShowRecommend, timeout to the key read by
     * getRecommendTimeout, and interval to the close-count limit read by handleRecommendClose.
     */
    public static void saveRecommendConfig(Context context, GuideRecommendData data) {
        if (context == null || data == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (data.getStartTime() > -1) {
            editor.putLong("se_enhance_recommend_offset", data.getStartTime());
        }
        if (data.getEndTime() > -1) {
            editor.putLong("se_enhance_recommend_depth", data.getEndTime());
        }
        if (data.getTimeout() > -1) {
            editor.putLong("se_enhance_recommend_timeout", data.getTimeout());
        }
        if (data.getInterval() > -1) {
            editor.putLong("se_enhance_recommend_closetimes", data.getInterval());
        }
        editor.commit();
    }

    private static final String SEARCH_ENHANCEMENT_RECOMMEND_SWITCH = "search_enhancement_recommend_switch";
    /**
     * 开关状态. 0 not enable; 1 代表enable; -1 不知道
     */
    private static int recommendSwitchState = -1;

    /**
     * Reads the preference once, defaulting to enabled, and then answers from the cached state;
     * only setRecommendEnabled updates that cache.
     */
    public static boolean isRecommendEnabled(Context context) {
        if (recommendSwitchState == -1) {
            boolean enable = PreferenceManager.getDefaultSharedPreferences(
                    context).getBoolean(SEARCH_ENHANCEMENT_RECOMMEND_SWITCH,
                            true);
            recommendSwitchState = enable ? 1 : 0;
        }
        return recommendSwitchState == 1;
    }

    /**
     * Writes the preference and the cache together, and records a statistics event only when
     * disabling.
     */
    public static void setRecommendEnabled(Context context, boolean enable) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences.edit()
                .putBoolean(SEARCH_ENHANCEMENT_RECOMMEND_SWITCH, enable)
                .commit();
        if (!enable) {
            StatisticsHelper.addEvent(context, "016908");
        }
        recommendSwitchState = enable ? 1 : 0;
    }

    /**
     * True only for a non-empty URL starting with http that ShareUtils does not recognise as a
     * search result page.
     */
    public static boolean isNonSearchResultUrl(String url) {
        boolean isHttpUrl = !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
        return isHttpUrl && !ShareUtils.checkSearchResultUrl(url);
    }

    /**
     * Pages shorter than two window heights never show. Otherwise the trigger depth is the window
     * height times the stored offset (default 3), lowered to 100 below the content height when it
     * reaches it. Example: window 800, content 4000 gives 2400, so scrolling to 2500 returns true;
     * with content 2000 the depth becomes 1900.
     */
    public static boolean shouldShowRecommend(Context context, String realUrl,
            float windowHeight, float contentHeight, float currentHeight) {
        if (DEBUG) {
            Log.d(TAG, "webviewHeight * 2 " + windowHeight * 2);
            Log.d(TAG, "contentHeight = " + contentHeight);
        }

        if (windowHeight * 2 > contentHeight) {
            return false;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final long scrollOffset = prefs.getLong("se_enhance_recommend_offset", 3);
        if (DEBUG) {
            Log.d(TAG, "offset = " + scrollOffset);
        }
        float recommendOffset = windowHeight * scrollOffset;
        // 防止滚动深度大于contentHeight
        if (recommendOffset >= contentHeight) {
            recommendOffset = contentHeight - 100;
        }
        if (DEBUG) {
            Log.d(TAG, "currentY = " + currentHeight);
            Log.d(TAG, "offsetPixels = " + recommendOffset);
            Log.d(TAG, "contentHeight = " + contentHeight);
        }
        return currentHeight > recommendOffset;
    }

    /**
     * Returns the cached entry only when its state is 1; entries created in this class start at 0,
     * so they give null here until their state is set to 1.
     */
    public static UrlStateData getReadyData(String pageUrl) {
        UrlStateData dataToUse = dataCache.get(pageUrl);
        if (dataToUse == null) {
            return null;
        } else if (dataToUse.getState() != 1) {
            return null;
        }
        return dataToUse;
    }

    /**
     * Unlike getReadyData, returns any cached entry except one in state 2, including new state-0
     * entries; a null pageUrl gives null.
     */
    public static UrlStateData getDataForUrl(String pageUrl) {
        if (pageUrl == null) {
            return null;
        }
        UrlStateData dataForUrl = dataCache.get(pageUrl);
        if (dataForUrl == null || dataForUrl.getState() == 2) {
            return null;
        }
        return dataForUrl;
    }

    /**
     * Records this close and asks for confirmation once the closes within the last seven days
     * reach the stored limit (default 3). The listener gets the click either directly as
     * onClick(null, -1) below the limit, or through either dialog button. Example with limit 3:
     * stored [now-8d, now-2d, now-1d] filters to two, plus now makes three, so the dialog shows.
     */
    public static void handleRecommendClose(final Context context,
            final DialogInterface.OnClickListener listener) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonString = prefs.getString(RECOMMEND_WORDS_CLOSE_COUNT, "");
        final long count = prefs.getLong("se_enhance_recommend_closetimes", 3);
        if (DEBUG) {
            Log.d(TAG, "jsonString = " + jsonString);
            Log.d(TAG, "closeTimes = " + count);
        }
        JSONArray ja = null;
        try {
            ja = new JSONArray(jsonString);
        } catch (JSONException e) {
            // A missing or unparsable record starts an empty history.
            ja = new JSONArray();
        }
        // 一周前的时间对应的时间戳，只比较晚于这个时间点的点击记录
        final long now = System.currentTimeMillis();
        final long weekAgo = now - 1000 * 60 * 60 * 24 * 7;
        // 将一周内的点击记录筛出
        JSONArray ja2 = new JSONArray();
        try {
            // A non-numeric entry throws and ends the scan, so it and any later entries are not
            // kept.
            for (int i = 0; i < ja.length(); i++) {
                long time = ja.getLong(i);
                if (time > weekAgo) {
                    ja2.put(time);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ja2.put(now);
        String newString = ja2.toString();
        prefs.edit().putString(RECOMMEND_WORDS_CLOSE_COUNT, newString).commit();
        if (ja2.length() >= count) {
            showCloseConfirmDialog(context, listener);
        } else { // 点击记录不足
            if (listener != null) {
                listener.onClick(null, -1);
            }
        }
    }

    /**
     * Cancel and OK both wrap the same listener, so it runs whichever of them is pressed, after
     * that button's own preference update.
     */
    private static void showCloseConfirmDialog(final Context context,
            final DialogInterface.OnClickListener onClickListener) {
        AlertDialogView dialogView = new AlertDialogView.AlertDialogBuilder(context)
                .setTitle(R.string.enhancement_close_recommend_dialog_title)
                .setMessage(R.string.enhancement_close_recommend_dialog_message)
                .setNegativeButton(R.string.cancel, new CloseCancelListener(onClickListener))
                .setPositiveButton(android.R.string.ok, new CloseConfirmListener(context, onClickListener))
                .create();
        dialogView.show();
        reportGuideEvent("popshow");
    }

    /*package*/static void reportGuideEvent(String eventName) {
        // Builds attributes from=rec, page=guideclose and type=eventName (popshow, cancel or
        // confirm in this package's calls) and logs one statistics event.
        JSONObject attr = new JSONObject();
        try {
            attr.put("from", "rec");
            attr.put("type", eventName);
            attr.put("page", "guideclose");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("294", attr.toString());
    }

    private static final String KEY_SHOW_RECOMMEND_CHECKBOX = "key_show_recommend_checkbox";

    public static boolean isRecommendCheckboxShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOW_RECOMMEND_CHECKBOX, true);
    }

    public static void setRecommendCheckboxShown(Context context, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SHOW_RECOMMEND_CHECKBOX, shown).commit();
    }

    /**
     * Multiplies the stored timeout (default 60) by 1000; a negative value falls back to 60, so 45
     * gives 45000 and -5 gives 60000.
     */
    public static long getRecommendTimeout(Context context) {
        long timeout = PreferenceManager.getDefaultSharedPreferences(context).getLong("se_enhance_recommend_timeout", 60);
        if (timeout < 0) {
            timeout = 60;
        }
        return timeout * 1000;
    }

    /**
     * Read through UpdateRequest under search_enhancement_switch, defaulting to on;
     * fetchRecommendData does nothing when it is off.
     */
    public static boolean isSearchEnhancementEnabled(Context context) {
        return UpdateRequest.getBoolean(context, "search_enhancement_switch", true);
    }

    /**
     * Returns the text cacheBlacklist stored; loadBlacklist parses it as a JSON array when no
     * bundled list is used.
     */
    public static String readBlacklistCache(Context context) {
        return Utility.readCacheData(context, "seenhance_blist");
    }

    public static void cacheBlacklist(Context context, String blacklist) {
        Utility.cache(context, "seenhance_blist", blacklist, 0);
    }

    /**
     * Removes by data.getUrl(), which matches the pv URL key when the entry came from
     * handleEnhancementData.
     */
    public static void removeCachedData(UrlStateData data) {
        if (data != null && dataCache != null) {
            dataCache.remove(data.getUrl());
        }
    }
}
