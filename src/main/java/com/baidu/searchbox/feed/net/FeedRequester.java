/*
 * Builds and sends the feed's form requests through the shared HTTP manager, and each answer goes
 * to the caller's ResponseCallback. Feed, config and tab-list requests use a URL made by
 * buildFeedUrl with a different cmd value. fetchWithParams and fetchUrlData take a caller URL,
 * optionally rewritten by the feed context's processUrl. Whether a cookie store is attached
 * depends on the method and, for fetchFeed and fetchUrlData, on whether the URL is https.
 */
package com.baidu.searchbox.feed.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.common.util.UrlUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.ArticleFeedItem;
import com.baidu.searchbox.feed.model.FeedItemHolder;
import com.baidu.searchbox.feed.model.FeedListPage;
import com.baidu.searchbox.feed.model.GalleryFeedItem;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.cookie.UrlCookieStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedRequester {

    public static void fetchFeed(Map<String, String> cookies, Map<String, String> body,
                                 ResponseCallback<FeedListPage> callback) {
        // The cookies map is passed to UrlUtils.addParam with the feed URL built for cmd "100",
        // after buildFeedUrl has already run processUrl on it.
        String url = UrlUtils.addParam(buildFeedUrl("100"), cookies);
        // The cookie store is attached only to https requests; a plain http feed request goes
        // without one.
        if (url.startsWith("https://")) {
            UrlCookieStore cookieStore = FeedRuntime.getFeedContext().getHttpClient(true, false);
            DefaultHttpManager.getInstance(FeedRuntime.getAppContext()).newFormBuilder()
                    .url(url)
                    .params(body)
                    .cookieStore(cookieStore)
                    .build()
                    .send(callback);
        } else {
            DefaultHttpManager.getInstance(FeedRuntime.getAppContext()).newFormBuilder()
                    .url(url)
                    .params(body)
                    .build()
                    .send(callback);
        }
    }

    /**
     * cookieStr and body are JSON object strings: the first is parsed into request headers and the
     * second into form parameters. A malformed one throws JSONException before any request is
     * made.
     */
    public static void fetchWithParams(String url, boolean needReplaceHostUrl, String cookieStr, String body, ResponseCallback<String> callback) throws JSONException {
        Context context = FeedRuntime.getAppContext();
        if (needReplaceHostUrl) {
            url = FeedRuntime.getFeedContext().processUrl(url);
        }
        Map<String, String> cookie = parseParamMap(cookieStr);
        Map<String, String> formMap = parseParamMap(body);
        if (url.startsWith("https://")) {
            DefaultHttpManager.getInstance(context).newFormBuilder()
                    .url(url)
                    .headers(cookie)
                    .params(formMap)
                    .build()
                    .send(callback);
        } else {
            DefaultHttpManager.getInstance(context).newFormBuilder()
                    .url(url)
                    .headers(cookie)
                    .params(formMap)
                    .build()
                    .send(callback);
        }
    }

    public static void fetchConfig(Map<String, String> body, ResponseCallback<ArticleFeedItem> callback) {
        String url = buildFeedUrl("105");
        // The config request always carries the cookie store, whatever the URL's scheme.
        UrlCookieStore cookieStore = FeedRuntime.getFeedContext().getHttpClient(true, false);
        DefaultHttpManager.getInstance(FeedRuntime.getAppContext()).newFormBuilder().url(url).params(body).cookieStore(cookieStore).build().send(callback);
    }

    public static void fetchTabList(Map<String, String> body, ResponseCallback<GalleryFeedItem> callback) {
        String url = buildFeedUrl("106");
        // The tab-list request is sent without a cookie store.
        DefaultHttpManager.getInstance(FeedRuntime.getAppContext()).newFormBuilder().url(url).params(body).build().send(callback);
    }

    public static void fetchUrlData(String url, boolean needReplaceHostUrl, Map<String, String> cookies,
                                    ResponseCallback<FeedItemHolder> callback) {
        // An empty or unparseable URL returns without sending, so the callback is never called.
        try {
            if (TextUtils.isEmpty(url)
                    || HttpUrl.parse(url) == null)
                return;
        } catch(Exception e) {
            return;
        }
        // Validation runs on the URL as given, before processUrl rewrites it and the cookies map
        // is applied.
        url = needReplaceHostUrl ? FeedRuntime.getFeedContext().processUrl(url) : url;
        url = UrlUtils.addParam(url, cookies);
        if (url.startsWith("https://")) {
            UrlCookieStore cookieStore = FeedRuntime.getFeedContext().getHttpClient(true, false);
            DefaultHttpManager.getInstance(FeedRuntime.getAppContext()).newFormBuilder()
                    .url(url)
                    .cookieStore(cookieStore)
                    .build()
                    .send(callback);
        } else {
            DefaultHttpManager.getInstance(FeedRuntime.getAppContext()).newFormBuilder()
                    .url(url)
                    .build()
                    .send(callback);
        }
    }

    /**
     * Starts from the configured search URL, passes it through UrlUtils.addParam for action "feed"
     * and the given cmd, then through the feed context's processUrl.
     */
    private static String buildFeedUrl(String cmd) {
        String url = SearchBoxConfig.getSearchBoxUrl();
        url = UrlUtils.addParam(url, "action", "feed");
        url = UrlUtils.addParam(url, "cmd", cmd);
        return FeedRuntime.getFeedContext().processUrl(url);
    }

    private static Map<String, String> parseParamMap(String params) throws JSONException {
        // Every top-level value is stored as its string form via optString, so {"a":1,"b":true}
        // gives a="1" and b="true", and nested objects become their JSON text.
        JSONObject data = new JSONObject(params);
        Map<String, String> map = new HashMap<>();
        Iterator<String> it = data.keys();
        while (it.hasNext()) {
            String key = it.next();
            String value = data.optString(key);
            map.put(key, value);
        }
        return map;
    }

}
