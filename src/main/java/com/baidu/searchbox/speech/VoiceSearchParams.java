/*
 * Builds JSON strings of request parameters for voice search. buildSourceParams holds only
 * voiceSource. The other three builders first run the browser kernel initialisation, then add the
 * m.baidu.com cookie, a User-Agent for the main browser type, the CUID and the isBTest flag, plus
 * the optional keys each one takes. Every builder returns a string even after a JSONException,
 * keeping whatever keys were put before the failure.
 */
package com.baidu.searchbox.speech;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.BrowserType;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.webkit.sdk.BCookieManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceSearchParams {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * For example, "abc" gives {"voiceSource":"abc"}, and a null or empty source gives "{}".
     */
    public static String buildSourceParams(String source) {
        JSONObject voiceSearchParam = new JSONObject();
        try {
            if (!TextUtils.isEmpty(source)) {
                voiceSearchParam.put("voiceSource", source);
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return voiceSearchParam.toString();
    }

    public static String buildParams(Context context, String voiceFrom, String referer, boolean isBTest) {
        JSONObject voiceSearchParam = new JSONObject();
        try {
            // The kernel initialisation is called before BCookieManager is queried, so the cookie
            // lookup runs after it on this thread.
            SearchBoxInitHelper.getInstance(context.getApplicationContext()).initBWebkitSync();
            String cookie = BCookieManager.getInstance().getCookie("m.baidu.com");
            // The COOKIE key is left out entirely when there is no cookie.
            if (!TextUtils.isEmpty(cookie)) {
                voiceSearchParam.put("COOKIE", cookie);
            }
            String ua = UrlProcessor.getInstance(context).getCurrentUa();
            // The current UA string is passed through getUserAgent for BrowserType.MAIN, and that
            // adjusted value is what gets sent.
            String ua2 = UrlProcessor.getInstance(context).getUserAgent(ua, BrowserType.MAIN);
            voiceSearchParam.put("User-Agent", ua2);
            String cuid = UrlProcessor.getInstance(context).getUid();
            voiceSearchParam.put("CUID", cuid);
            // Unlike buildFullParams, voiceFrom is put without an emptiness check; in org.json,
            // putting a null value removes the key instead of storing it.
            voiceSearchParam.put("voiceFrom", voiceFrom);
            if (!TextUtils.isEmpty(referer)) {
                voiceSearchParam.put("Referer", referer);
            }
            // isBTest is always written as a JSON boolean, never omitted.
            voiceSearchParam.put("isBTest", isBTest);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return voiceSearchParam.toString();
    }

    /**
     * Same keys as buildParams but without voiceFrom, for callers that only pass a referer.
     */
    public static String buildReferParams(Context context, String referer, boolean isBTest) {
        JSONObject voiceSearchParam = new JSONObject();
        try {
            SearchBoxInitHelper.getInstance(context.getApplicationContext()).initBWebkitSync();
            String cookie = BCookieManager.getInstance().getCookie("m.baidu.com");
            if (!TextUtils.isEmpty(cookie)) {
                voiceSearchParam.put("COOKIE", cookie);
            }
            String ua = UrlProcessor.getInstance(context).getCurrentUa();
            String ua2 = UrlProcessor.getInstance(context).getUserAgent(ua, BrowserType.MAIN);
            voiceSearchParam.put("User-Agent", ua2);
            String cuid = UrlProcessor.getInstance(context).getUid();
            voiceSearchParam.put("CUID", cuid);
            if (!TextUtils.isEmpty(referer)) {
                voiceSearchParam.put("Referer", referer);
            }
            voiceSearchParam.put("isBTest", isBTest);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return voiceSearchParam.toString();
    }

    /**
     * The superset builder used by MicIconFactory and SpeechActivity. For example, the feed icon
     * passes source and voiceFrom "feed_icon", referer "" and false. The result is voiceSource and
     * voiceFrom "feed_icon", COOKIE if one exists, User-Agent, CUID and isBTest false, with no
     * Referer.
     */
    public static String buildFullParams(Context context, String source, String voiceFrom, String referer, boolean isBTest) {
        JSONObject voiceSearchParam = new JSONObject();
        try {
            if (!TextUtils.isEmpty(source)) {
                voiceSearchParam.put("voiceSource", source);
            }
            SearchBoxInitHelper.getInstance(context.getApplicationContext()).initBWebkitSync();
            String cookie = BCookieManager.getInstance().getCookie("m.baidu.com");
            if (!TextUtils.isEmpty(cookie)) {
                voiceSearchParam.put("COOKIE", cookie);
            }
            String ua = UrlProcessor.getInstance(context).getCurrentUa();
            String ua2 = UrlProcessor.getInstance(context).getUserAgent(ua, BrowserType.MAIN);
            voiceSearchParam.put("User-Agent", ua2);
            String cuid = UrlProcessor.getInstance(context).getUid();
            voiceSearchParam.put("CUID", cuid);
            // Here an empty voiceFrom is skipped rather than written.
            if (!TextUtils.isEmpty(voiceFrom)) {
                voiceSearchParam.put("voiceFrom", voiceFrom);
            }
            if (!TextUtils.isEmpty(referer)) {
                voiceSearchParam.put("Referer", referer);
            }
            voiceSearchParam.put("isBTest", isBTest);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return voiceSearchParam.toString();
    }

    public static boolean isVoiceEntryNeedShow() {
        // The voice entry counts as visible unless the config explicitly stores false for this
        // key.
        return QuickConfig.getInstance().getBoolean("voice_entry_need_show", true);
    }
}
