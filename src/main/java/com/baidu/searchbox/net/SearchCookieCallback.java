/*
 * Answers the HTTP layer's cookie questions from the webkit cookie manager. shouldSaveCookie
 * filters each value, saveCookies writes a batch and optionally runs the account check and a
 * flush, and getCookie reads the cookies for a URI.
 */
package com.baidu.searchbox.net;

import android.text.TextUtils;

import com.baidu.android.app.account.BoxSapiAccountSync;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.http.cookie.UrlCookieStore;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BCookieSyncManager;

import java.util.List;

/**
 * UrlCookieStore backed by the webkit cookie manager. syncAccount decides whether BDUSS cookies may
 * be saved; syncCookies decides whether to flush after saving.
 */
public class SearchCookieCallback implements UrlCookieStore {

    private boolean syncCookies = false;
    private boolean syncAccount = false;

    public SearchCookieCallback(boolean syncCookies, boolean syncAccount) {
        this.syncCookies = syncCookies;
        this.syncAccount = syncAccount;
    }

    @Override
    public boolean shouldSaveCookie(String url, String value) {
        // Empty or null values are refused, and each refused BDUSS value reports one statistics
        // event.
        boolean result = true;
        if (!TextUtils.isEmpty(value)) {
            if (!syncAccount && CookieUtils.containsBduss(value)) {
                result = false;
                StatisticsHelper.onEvent(AppRuntime.getAppContext(), "016629", "1");
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean shouldAcceptCookie(String url, String value) {
        // Every incoming cookie is accepted here; this class filters only in shouldSaveCookie.
        return true;
    }

    @Override
    public void saveCookies(String url, List<String> cookie) {
        // Writes every value as given without calling shouldSaveCookie again; nothing happens
        // before webkit is initialised or for a null or empty list.
        if (SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited() && cookie != null && cookie.size() > 0) {
            BCookieManager cookieManager = BCookieManager.getInstance();
            for (String cookieValue : cookie) {
                cookieManager.setCookie(url, cookieValue);
            }
            if (syncAccount) {
                //Save to account manager
                BoxSapiAccountSync.getInstance(AppRuntime.getAppContext()).syncCheck();
            }
            if (syncCookies) {
                BCookieSyncManager.getInstance().sync();
            }
        }
    }

    @Override
    public String getCookie(String uri) {
        // Returns null until webkit is initialised, so callers must handle a missing cookie
        // string.
        if (SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited()) {
            return BCookieManager.getInstance().getCookie(uri);
        }
        return null;
    }
}
