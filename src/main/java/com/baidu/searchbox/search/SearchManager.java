package com.baidu.searchbox.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.search2.PrefetchHelper;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.bsearch.BSearchFacade;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.database.SearchCategoryControl;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.net.parser.StringResponseParser;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs web searches: builds the result URL of the current search engine for a query, records
 * the query in the history and opens the URL in the browser. It also keeps the query state that
 * the search box, the suggestion list and the result page share.
 */
public final class SearchManager {
    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "SearchManager";

    /** The dig query that asks for recommendations by the page's original URL alone. */
    public static final String SOURCE_ORIGINAL_URL = "original_url";

    /** The settings key of the "search over HTTPS" switch. */
    private static final String KEY_HTTPS_SEARCH = "pref_key_https_search";

    /** Set while the main frame switches from the search box to the browser. */
    public static volatile boolean sSwitchingToBrowser = false;
    /** The last result page's query and host, as "query host"; the dig request reads it. */
    public static volatile String searchQueryWithHost = null;
    /** Makes the next dig request go without the current query. */
    public static volatile boolean skipDigQuery = false;
    /** Set when the HTTPS preload page failed, so searches fall back to HTTP. */
    public static volatile boolean sPreloadHttpsError = false;
    /** The text in the search box, as the suggestion list last asked for it. */
    public static volatile String mQuery = "";
    public static volatile long inputStartTime = 0;
    public static volatile long lastInputTime = 0;
    public static volatile long lastQueryTime = 0;

    /** Where a search by image starts. */
    public enum ImageSource {
        BROWSER, LIGHTAPP
    }

    /** One search as the scheme handler asks for it. */
    public static class SearchRequest {
        final Context context;
        final String query;
        final String source;
        final boolean newWindow;
        final Map<String, String> params;
        final Map<String, String> headers;
        final boolean saveHistory;
        final String[] queryWords;
        final String querySource;
        final boolean light;

        public SearchRequest(Context context, String query, String source, boolean newWindow,
                Map<String, String> params, Map<String, String> headers, boolean saveHistory,
                String[] queryWords, String querySource, boolean light) {
            this.context = context;
            this.query = query;
            this.source = source;
            this.newWindow = newWindow;
            this.params = params;
            this.headers = headers;
            this.saveHistory = saveHistory;
            this.queryWords = queryWords;
            this.querySource = querySource;
            this.light = light;
        }
    }

    private SearchManager() {
    }

    /** Runs a search that a scheme asked for; a light request opens in the light browser. */
    public static void search(SearchRequest request) {
        if (request == null || request.context == null || TextUtils.isEmpty(request.query)) {
            return;
        }
        Bundle extras = new Bundle();
        if (request.queryWords != null) {
            extras.putStringArray("key_voice_suggestions", request.queryWords);
        }
        if (request.querySource != null) {
            extras.putString("extra_corpus_no", request.querySource);
        }
        doSearch(request.context, request.query, request.source, request.newWindow,
                request.params, request.headers, request.saveHistory, request.light, extras);
    }

    /** A search from the result page or a selection, opened in the current window. */
    public static void searchQuery(Context context, String query, String source, boolean newWindow) {
        doSearch(context, query, source, newWindow, null, null, true, false, null);
    }

    public static void searchWithSource(Context context, String query, String source, boolean newWindow) {
        doSearch(context, query, source, newWindow, null, null, true, false, null);
    }

    /**
     * Loads the result page ahead (prefetch) for a query that is not final yet, such as a partial
     * voice result; reqSrc is the prefetch type (10 and above load in the background).
     */
    public static void searchWithSource(Context context, String query, int reqSrc, String source,
            boolean newWindow, Map<String, String> params) {
        HashMap<String, String> all = params == null ? new HashMap<String, String>()
                : new HashMap<String, String>(params);
        all = PrefetchHelper.putPrefetchData(all, query, reqSrc, null);
        doSearch(context, query, source, newWindow, all, null, false, false, null);
    }

    /** A search that a suggestion or a word on a page starts; it is recorded in the history. */
    public static void launchSearch(Context context, String query, String source, boolean newWindow) {
        doSearch(context, query, source, newWindow, null, null, true, false, null);
    }

    public static void launchSearch(Context context, String query, String source, boolean newWindow,
            Map<String, String> params, Map<String, String> headers) {
        doSearch(context, query, source, newWindow, params, headers, true, false, null);
    }

    /** The prefetch that the search box starts while the user types (types 10, 11, 12). */
    public static void startSearch(Context context, String query, int sourceType, String source,
            boolean newWindow, HashMap<String, String> statParams) {
        searchWithSource(context, query, sourceType, source, newWindow, statParams);
    }

    /** The search that the search box's button starts. */
    public static void startSearch(Context context, String query, String source, boolean newWindow,
            ArrayList<String> speedPoints, HashMap<String, String> statParams) {
        Bundle extras = new Bundle();
        if (speedPoints != null) {
            extras.putStringArrayList("speed_points", speedPoints);
        }
        doSearch(context, query, source, newWindow, statParams, null, true, false, extras);
    }

    /** Searches the query of a history or direct-access item again; the item's marks only show in the list. */
    public static void startSearch(String query, Context context, int sourceType, int vipFlag,
            String vipIcon, String busIcon, String commandJson) {
        if (DEBUG) {
            Log.d(TAG, "history search " + query + " type " + sourceType + " vip " + vipFlag);
        }
        doSearch(context, query, null, false, null, null, true, false, null);
    }

    /** A voice or intent search: the type's engine is used for the query. */
    public static void startSearch(Context context, String query,
            SearchCategoryControl.SearchableType type, String[] requestFrom, boolean fromVoice,
            String source, boolean autoSearch, String sid) {
        if (context == null || TextUtils.isEmpty(query)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(sid)) {
            params.put("sid", sid);
        }
        Bundle extras = new Bundle();
        if (requestFrom != null) {
            extras.putStringArray("key_voice_suggestions", requestFrom);
        }
        String url = buildSearchUrl(context, query, source, type, params);
        openResult(context, query, url, false, null, null, true, false, extras);
    }

    /**
     * Opens a local suggestion: an installed app by its component, a bookmark in the browser,
     * any other row by its intent. The click is counted for the on-device index.
     */
    public static void startSearch(Context context, Suggestion suggestion, boolean newWindow) {
        if (context == null || suggestion == null) {
            return;
        }
        if (!suggestion.isLocal()) {
            doSearch(context, suggestion.getUserQuery(), null, newWindow, null, null, true, false, null);
            return;
        }
        String data = suggestion.getIntentDataString();
        BSearchFacade.getInstance(context).onSugClick(suggestion.getIntentExtraData(),
                suggestion.getSourceName() + ":" + suggestion.getText1());
        ComponentName component = BSearchFacade.getInstance(context).findComponent(data);
        if (component != null) {
            Intent launch = new Intent(Intent.ACTION_MAIN);
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setComponent(component);
            Utility.startActivitySafely(context, launch);
            return;
        }
        if (data != null && (data.startsWith("http://") || data.startsWith("https://"))) {
            BrowserLauncher.openUrlWithInput(context, data, suggestion.getUserQuery(), newWindow);
            return;
        }
        String action = suggestion.getIntentAction();
        Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_VIEW : action);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        if (suggestion.getIntentExtraData() != null) {
            intent.putExtra(android.app.SearchManager.EXTRA_DATA_KEY, suggestion.getIntentExtraData());
        }
        if (suggestion.getIntentQuery() != null) {
            intent.putExtra(android.app.SearchManager.QUERY, suggestion.getIntentQuery());
        }
        Utility.startActivitySafely(context, intent);
    }

    /** Opens the search box with a query typed in for the user, from another app's touch. */
    public static void startSimpleSearch(Context context, String query, String source) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_key_query", query);
        intent.putExtra("search_source", source);
        Utility.startActivitySafely(context, intent);
    }

    /** Searches by the picture at imageUrl, found on the page at pageUrl. */
    public static void searchByImage(Context context, String imageUrl, String pageUrl, ImageSource source) {
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        String url = SearchBoxConfig.getImgSearchUrl();
        UrlProcessor processor = UrlProcessor.getInstance(context);
        url = processor.addParam(url, "imgurl", encode(imageUrl));
        if (!TextUtils.isEmpty(pageUrl)) {
            url = processor.addParam(url, "refurl", encode(pageUrl));
        }
        url = processor.addParam(url, "from", source == ImageSource.LIGHTAPP ? "lightapp" : "browser");
        BrowserLauncher.openUrl(context, processor.processUrl(url));
    }

    /**
     * The result URL of the current search engine for query: the type's URL with the query,
     * the common parameters and the source ("sa" when the caller gave none).
     */
    public static String buildSearchUrl(Context context, String query, String source) {
        return buildSearchUrl(context, query, source,
                SearchCategoryControl.SearchableType.getSearchableType(context), null);
    }

    private static String buildSearchUrl(Context context, String query, String source,
            SearchCategoryControl.SearchableType type, Map<String, String> params) {
        String url = getSearchBaseUrl(context, type) + encode(query);
        UrlProcessor processor = UrlProcessor.getInstance(context);
        url = processor.processWebSearchUrl(url, false);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!"prefetch".equals(e.getKey()) && e.getValue() != null) {
                    url = processor.addParam(url, e.getKey(), encode(e.getValue()));
                }
            }
        }
        if (!TextUtils.isEmpty(source) && (params == null || !params.containsKey("sa"))) {
            url = processor.addParam(url, "sa", encode(source));
        }
        return url;
    }

    /** The search engine's URL without the query, over HTTPS when that is on and works. */
    private static String getSearchBaseUrl(Context context, SearchCategoryControl.SearchableType type) {
        String base = type != null ? type.getSearchUrl() : null;
        if (TextUtils.isEmpty(base)) {
            base = SearchBoxConfig.getWebSearchUrl();
        }
        if (TextUtils.isEmpty(base)) {
            base = SearchBoxConfig.getSearchBoxHost() + "/s?word=";
        }
        if (base.startsWith("http://") && isHttpsSearchEnabled(context) && !sPreloadHttpsError) {
            base = "https://" + base.substring("http://".length());
        }
        return base;
    }

    /** Whether url is a result page of the search engine. */
    public static boolean isSearchUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (ShareUtils.checkSearchResultUrl(url)) {
            return true;
        }
        String base = stripScheme(getSearchBaseUrl(context,
                SearchCategoryControl.SearchableType.getSearchableType(context)));
        int query = base.indexOf('?');
        if (query > 0) {
            base = base.substring(0, query);
        }
        return stripScheme(url).startsWith(base);
    }

    /** The search engine's home page: scheme and host of its result URL. */
    public static String getHomeUrl() {
        return getPreconnectUrl() + "/";
    }

    /** The address to open a connection to ahead of the first search. */
    public static String getPreconnectUrl() {
        Context context = AppRuntime.getAppContext();
        Uri uri = Uri.parse(getSearchBaseUrl(context,
                SearchCategoryControl.SearchableType.getSearchableType(context)));
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /** The suggestion URL when the search settings name none. */
    public static String getDefaultSuggestUrl() {
        return SearchBoxConfig.getSuggestionUrl();
    }

    public static boolean isHttpsSearchEnabled(Context context) {
        return PreferenceUtils.getBoolean(KEY_HTTPS_SEARCH, true) && SearchBoxConfig.useHttps();
    }

    /** The history rows that the history page shows for a type: all of them for the default. */
    public static String getSourceTag(SearchCategoryControl.SearchableType type) {
        if (type == null || SearchCategoryControl.isDefaultType(type)) {
            return "all";
        }
        return type.getId();
    }

    /** The key that one history row is stored under: the parts of its intent. */
    public static String getIntentKey(Suggestion suggestion) {
        String action = suggestion.getIntentAction();
        String data = suggestion.getIntentDataString();
        String query = suggestion.getIntentQuery();
        return (action == null ? "" : action) + "#" + (data == null ? "" : data) + "#"
                + (query == null ? "" : query);
    }

    /** Records a query that the user searched for. */
    public static void saveQuery(String query, Context context) {
        SearchHistoryWriter.saveQuery(context, query);
    }

    /** Records the query of a result page that the browser opened from a search intent. */
    public static void saveQueryUrl(Context context, String query, String url) {
        if (DEBUG) {
            Log.d(TAG, "save query " + query + " of " + url);
        }
        SearchHistoryWriter.saveQuery(context, query);
    }

    /** A result page shows a new query in the box: it is recorded in the history. */
    public static void onPageQueryChanged(Context context, String query, String url) {
        SearchHistoryWriter.saveQuery(context, query);
    }

    /** A result page reports its query: it becomes the current query with the page's host. */
    public static void setPageQuery(Context context, String query, String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        searchQueryWithHost = host == null ? query : query + " " + host;
    }

    /**
     * Sends a history entry that the server gave with a suggestion or a page ("hissync", a JSON
     * object with the query) to the server history, while history sync is on.
     */
    public static void reportHisSync(String hisSync) {
        if (TextUtils.isEmpty(hisSync) || !HistoryConfig.isHistorySyncEnabled()) {
            return;
        }
        Context context = AppRuntime.getAppContext();
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getHistoryAddUrl());
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("data", hisSync));
        send(url, params, new SearchHistoryAddCallback(hisSync));
    }

    /** A light-app page asks to sync its history entry. */
    public static void setHisSync(String hisSync) {
        reportHisSync(hisSync);
    }

    public static void syncHistory(String hisSync) {
        reportHisSync(hisSync);
    }

    /** The user cleared the history: the server history is cleared too while sync is on. */
    public static void onHistoryCleared() {
        if (!HistoryConfig.isHistorySyncEnabled()) {
            return;
        }
        Context context = AppRuntime.getAppContext();
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getHistoryDelUrl());
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("all", "1"));
        send(url, params, new SearchHistoryClearCallback());
    }

    /**
     * Private mode was switched: no query is written while it is on. The flag tells whether
     * the server already knows (true) or the change was local (false).
     */
    public static void notifyHistoryModeChanged(boolean fromServer) {
        boolean privateMode = HistoryConfig.isPrivateMode(AppRuntime.getAppContext());
        SearchHistoryWriter.setPrivateMode(privateMode);
        if (DEBUG) {
            Log.d(TAG, "history private mode " + privateMode + (fromServer ? " (server)" : ""));
        }
    }

    /**
     * Looks at the history sync switch again (after a login, or when the server turns it).
     * The cached server history belongs to the account that synced it: it is dropped when sync
     * is off, and with force (a new login) in any case, so the next history page loads afresh.
     */
    public static void updateHistorySyncState(boolean force) {
        if (force || !HistoryConfig.isHistorySyncEnabled()) {
            HistoryCacheManager.getInstance(AppRuntime.getAppContext()).clear();
        }
    }

    private static void send(String url, List<RequestParam<?>> params,
            com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2<String> callback) {
        NetClient<String> client = new NetClient<String>(AppRuntime.getAppContext());
        client.setCacheEnabled(true);
        client.setRetryEnabled(true);
        RequestInfo request = new RequestInfo(url, (byte) 2);
        client.enqueue(request, params, new StringResponseParser(),
                new NetCallbackWrapper<String>(request, callback));
    }

    private static void doSearch(Context context, String query, String source, boolean newWindow,
            Map<String, String> params, Map<String, String> headers, boolean saveHistory,
            boolean light, Bundle extras) {
        if (context == null || TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }
        String url = buildSearchUrl(context, query, source,
                SearchCategoryControl.SearchableType.getSearchableType(context), params);
        openResult(context, query, url, newWindow, params, headers, saveHistory, light, extras);
    }

    /**
     * Opens a result URL in the browser. A prefetch (the "prefetch" parameter) goes along as
     * the intent's extra; the background prefetch loads pass saveHistory false.
     */
    private static void openResult(Context context, String query, String url, boolean newWindow,
            Map<String, String> params, Map<String, String> headers, boolean saveHistory,
            boolean light, Bundle extras) {
        if (DEBUG) {
            Log.d(TAG, "search " + query + ": " + url);
        }
        String prefetch = params == null ? null : params.get("prefetch");
        if (saveHistory) {
            SearchHistoryWriter.saveQuery(context, query);
        }
        Bundle bundle = extras != null ? extras : new Bundle();
        bundle.putString("key_url", url);
        bundle.putString("key_user_input", query);
        bundle.putBoolean("EXTRA_URL_NEW_WINDOW", newWindow);
        bundle.putBoolean("EXTRA_URL_FROM_SEARCH", true);
        if (prefetch != null) {
            bundle.putString("prefetch", prefetch);
        }
        if (headers != null && !headers.isEmpty()) {
            bundle.putSerializable("KEY_HEADER", new HashMap<String, String>(headers));
        }
        if (light) {
            BrowserLauncher.openLightSearch(context, bundle);
        } else {
            BrowserLauncher.openBrowserFromSearch(context, bundle);
        }
    }

    private static String stripScheme(String url) {
        int index = url.indexOf("://");
        return index >= 0 ? url.substring(index + 3) : url;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
