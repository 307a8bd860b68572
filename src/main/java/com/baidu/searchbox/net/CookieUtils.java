/*
 * Static helpers that move cookies between HTTP requests or responses and the webkit cookie store.
 * Outgoing requests get the stored cookies for their URL, optionally with one name replaced.
 * Incoming Set-Cookie headers from Apache or OkHttp responses are written into the store. Every
 * operation is skipped until webkit is initialised. Values containing a BDUSS cookie are written
 * only on the user-operation paths; elsewhere they are dropped and a statistics event is reported,
 * and manual writes also report when an existing BDUSS cookie disappears.
 */
package com.baidu.searchbox.net;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.BoxSapiAccountSync;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BCookieSyncManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public final class CookieUtils {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    /**
     * Sets the Cookie header to the store's cookies for commandUrl; an empty result leaves any
     * existing header untouched.
     */
    public static void attachCookie(String commandUrl, HttpUriRequest request) {
        if (SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited()) {
            BCookieManager cookieManager = BCookieManager.getInstance();
            String cookie = cookieManager.getCookie(commandUrl);
            if (!TextUtils.isEmpty(cookie)) {
                request.setHeader("Cookie", cookie);
            }
        }
    }

    /**
     * Builds a Cookie header from the stored cookies with name set to value. Example: stored "a=1;
     * b=2", name "b", value "3" splits into "a=1" and " b=2"; the second trims to kv ["b","2"],
     * matches and becomes "b=3", giving "a=1;b=3". A name not found is appended at the end. With
     * no stored cookies no header is set at all.
     */
    public static void replaceCookie(String commandUrl, HttpUriRequest request, String name, String value) {
        if (SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited()) {
            BCookieManager cookieManager = BCookieManager.getInstance();
            String oldCookies = cookieManager.getCookie(commandUrl);

            if (!TextUtils.isEmpty(oldCookies)) {
                String[] cookies = oldCookies.split(";");
                ArrayList<String> list = new ArrayList<String>();
                boolean hasM = false;
                for (String cookie : cookies) {
                    // Only entries that split into exactly a name and a value are compared; all
                    // other entries are kept in their untrimmed form.
                    String[] kv = cookie.trim().split("=");
                    if (kv.length == 2 && TextUtils.equals(name, kv[0])) {
                        list.add(name + "=" + value);
                        hasM = true;
                    } else {
                        list.add(cookie);
                    }
                }
                if (!hasM) {
                    list.add(name + "=" + value);
                }

                String newCookie = "";
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        newCookie += list.get(i);
                    } else {
                        newCookie += ";" + list.get(i);
                    }

                }
                request.setHeader("Cookie", newCookie);
            }

        }
    }


    /**
     * Passes isUserOperation false, so BDUSS values are refused and no account check runs.
     */
    public static void saveResponseCookies(String commandUrl, HttpResponse response, boolean sync, String target) {
        saveResponseCookiesInternal(commandUrl, response, sync, target, false);
    }

    /**
     * OkHttp counterpart of saveResponseCookies, with the same non-user rules.
     */
    public static void saveOkHttpCookies(String commandUrl, Response response, boolean sync, String target) {
        saveOkHttpCookiesInternal(commandUrl, response, sync, target, false);
    }

    /**
     * Writes each non-empty Set-Cookie value under commandUrl and refuses BDUSS values unless
     * isUserOperation. It then optionally runs the account check and a cookie sync; both are
     * skipped when the response has no Set-Cookie header.
     */
    private static void saveResponseCookiesInternal(String commandUrl, HttpResponse response, boolean sync, String target, boolean isUserOperation) {
        if (SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited()) {
            //Save cookies
            Header[] headers = response.getHeaders("Set-Cookie");
            if (headers != null && headers.length > 0) {
                BCookieManager cookieManager = BCookieManager.getInstance();
                for (Header header : headers) {
                    if (header != null) {
                        String value = header.getValue();
                        //webkit cookie禁止存bduss, 只允许用户主动login存
                        if (!TextUtils.isEmpty(value)) {
                            if (isUserOperation || !containsBduss(value)) {
                                cookieManager.setCookie(commandUrl, value);
                            } else {
                                if (DEBUG) {
                                    Log.e("SearchBoxCookieUtils", "HttpRequest Set Bduss Cookie Error!");
                                }
                                // Each refused header reports one event, so a response with two
                                // BDUSS headers reports two.
                                StatisticsHelper.onEvent(AppRuntime.getAppContext(), "016629", "1");
                            }
                        }
                    }
                }
                if (isUserOperation) {
                    //Save account session to account manager
                    BoxSapiAccountSync.getInstance(AppRuntime.getAppContext()).syncCheck();
                }
                if (sync) {
                    BCookieSyncManager.getInstance().sync();
                }
            }

        }
    }

    /**
     * Same flow as saveResponseCookiesInternal, reading header values from OkHttp's string list
     * instead of Header objects.
     */
    private static void saveOkHttpCookiesInternal(String commandUrl, Response response, boolean sync, String target, boolean isUserOperation) {
        if (SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited()) {
            //Save cookies
            List<String> setCookieValues = response.headers("Set-Cookie");
            if (setCookieValues != null && setCookieValues.size() > 0) {
                BCookieManager cookieManager = BCookieManager.getInstance();
                for (String value : setCookieValues) {
                    if (!TextUtils.isEmpty(value)) {
                        //webkit cookie禁止存bduss, 只允许用户主动login存
                        if (isUserOperation || !containsBduss(value)) {
                            cookieManager.setCookie(commandUrl, value);
                        } else {
                            if (DEBUG) {
                                Log.e("SearchBoxCookieUtils", "HttpRequest Set Bduss Cookie Error!");
                                Log.e("SearchBoxCookieUtils", "url:" + commandUrl);
                            }
                            StatisticsHelper.onEvent(AppRuntime.getAppContext(), "016629", "1");
                        }
                    }
                }
                if (isUserOperation) {
                    //Save account session to account manager
                    BoxSapiAccountSync.getInstance(AppRuntime.getAppContext()).syncCheck();
                }
                if (sync) {
                    BCookieSyncManager.getInstance().sync();
                }
            }

        }
    }


    /**
     * Manual write that refuses values containing BDUSS.
     */
    public static void setCookieManualNoBdussOperate(String commandUrl, String strValue, boolean sync, String target) {
        setCookieInternal(commandUrl, strValue, sync, target, false);
    }

    /**
     * Manual write with isUserOperation set, so BDUSS values are stored.
     */
    public static void setCookieManual(String commandUrl, String strValue, boolean sync, String target) {
        setCookieInternal(commandUrl, strValue, sync, target, true);
    }

    private static void setCookieInternal(String commandUrl, String strValue, boolean sync, String target, boolean isUserOperation) {
        if (SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited()) {
            // Snapshot taken before the write, so a BDUSS cookie lost by this write can be
            // detected.
            boolean testCookieBefore  = hasBdussCookie();

            if (isUserOperation || !containsBduss(strValue)) {
                BCookieManager cookieManager = BCookieManager.getInstance();
                cookieManager.setCookie(commandUrl, strValue);

                boolean testCookieMiddle = hasBdussCookie();

                boolean testCookieAfter = hasBdussCookie();

                // The event is reported with target only when a BDUSS cookie existed before the
                // write and is missing in either check after it. A refused value skips the write,
                // the checks and the sync.
                if (testCookieBefore) {
                    if (!testCookieMiddle || !testCookieAfter) {
                        Log.e("SearchBoxCookieUtils", "testCookieMiddle:" + testCookieMiddle + "|testCookieAfter" + testCookieAfter);
                        StatisticsHelper.onEvent(AppRuntime.getAppContext(), "016629", target);
                    }
                }
                if (sync) {
                    BCookieSyncManager.getInstance().sync();
                }
            }
        }
    }

    public static boolean containsBduss(String str) {
        // Case-insensitive substring test: "BDUSS=x; path=/" matches, an empty or null string does
        // not, and any name ending in bduss such as "xbduss=" also matches.
        return !TextUtils.isEmpty(str) && str.toLowerCase().indexOf("bduss=") >= 0;
    }

    public static boolean hasBdussCookie() {
        // Checks the store's cookies for one fixed host URL, not for the URL that was just
        // written.
        return containsBduss(BCookieManager.getInstance().getCookie("http://m.baidu.com"));
    }
}
