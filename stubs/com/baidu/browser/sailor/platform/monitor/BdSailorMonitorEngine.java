/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.browser.core.util.BdLog;
import com.baidu.browser.sailor.BdSailorWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.WeakHashMap;

/**
 * Sorts the pages that the user reads and sends the page monitor's records. A page whose url
 * carries a search word ("word" or "wd") is a search result page; a page opened from one is a
 * landing page; a page under a "feed" path is a feed page.
 */
public final class BdSailorMonitorEngine {

    /** The kinds of pages that are watched. */
    public enum PageType {
        WISE_PAGE,
        LANDING_PAGE,
        FEED_PAGE,
        OTHER_PAGE
    }

    private static BdSailorMonitorEngine sInstance;

    /** The last search result page of each web view, for its landing pages. */
    private final WeakHashMap<BdSailorWebView, String> mLastWisePage = new WeakHashMap<>();

    private BdSailorMonitorEngine() {
    }

    public static synchronized BdSailorMonitorEngine getInstance() {
        if (sInstance == null) {
            sInstance = new BdSailorMonitorEngine();
        }
        return sInstance;
    }

    private static boolean isWiseUrl(Uri uri) {
        return uri.isHierarchical()
                && (!TextUtils.isEmpty(uri.getQueryParameter("word")) || !TextUtils.isEmpty(uri.getQueryParameter("wd")));
    }

    public PageType getCurrentPageType(BdSailorWebView view) {
        String url = view != null ? view.getUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return PageType.OTHER_PAGE;
        }
        Uri uri = Uri.parse(url);
        if (isWiseUrl(uri)) {
            mLastWisePage.put(view, url);
            return PageType.WISE_PAGE;
        }
        String path = uri.getPath();
        if (path != null && path.contains("/feed")) {
            return PageType.FEED_PAGE;
        }
        return mLastWisePage.containsKey(view) ? PageType.LANDING_PAGE : PageType.OTHER_PAGE;
    }

    /**
     * The "sid" of the search: from the page itself on a result page, from the result page it was
     * opened from on a landing page. Null when there is none.
     */
    public String getSearchId(BdSailorWebView view, PageType type) {
        String url = null;
        if (type == PageType.WISE_PAGE && view != null) {
            url = view.getUrl();
        } else if (type == PageType.LANDING_PAGE) {
            url = mLastWisePage.get(view);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() ? uri.getQueryParameter("sid") : null;
    }

    /** Logs and sends one record, as {"type":..,"url":..,"data":..}, through an {@link UploadTask}. */
    public void record(MonitorRecord record) {
        if (record == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", record.getType());
            json.put("url", record.getUrl());
            json.put("data", record.getData());
        } catch (JSONException e) {
            return;
        }
        BdLog.d("BdSailorMonitorEngine", "record " + json);
        new UploadTask().send(json.toString().getBytes(), String.valueOf(record.getType()));
    }
}
