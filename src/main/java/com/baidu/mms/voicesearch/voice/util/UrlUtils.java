/*
 * Reads and adds query parameters on URL strings, and applies them to the "url" field of a result
 * JSONObject. applyCsrc and setUrlParam pick the URL out of the JSON and hand the string work to
 * getQueryValue and appendQueryParam. getQueryValue delegates to extractQueryValue with "=" and
 * "&" as separators. Both JSON methods change the given object and return it, and values are
 * inserted without URL encoding.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.text.TextUtils;

import com.baidu.voicesearch.middleware.utils.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改url工具类
 */
public class UrlUtils {
    private static final boolean debug = DebugConfig.DEBUG & true;

    /**
     * url中添加csrc
     */
    public static JSONObject applyCsrc(JSONObject result, String csrc) {
        if (!result.isNull("url")) {
            String url = result.optString("url");
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("search://")) {
                    String oldCsrc = UrlUtils.getQueryValue(url, "csrc");
                    if (!TextUtils.isEmpty(oldCsrc)) {
                        int queryIndex = Math.max(url.indexOf("?"), 0);
                        url = url.substring(0, queryIndex) + url.substring(queryIndex).replaceFirst(
                                "([?&]csrc=)" + Pattern.quote(oldCsrc), "$1" + Matcher.quoteReplacement(csrc));
                    } else {
                        // If "csrc=" is already present with an empty value, appendQueryParam
                        // finds the key and leaves the URL unchanged.
                        url = UrlUtils.appendQueryParam(url, "csrc", csrc);
                    }
                    try {
                        result.put("url", url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("http")) {
                    JSONObject ap_v = result.optJSONObject("ap_v");
                    if (ap_v != null) {
                        try {
                            ap_v.put("csrc", csrc);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null for a null result. An existing key keeps its old value, because
     * appendQueryParam never overwrites.
     */
    public static JSONObject setUrlParam(JSONObject result, String key, String val) throws JSONException {
        if (result == null) {
            return null;
        }

        // A missing or JSON-null url is stored as "", which then skips the append, so the result
        // gains an empty url but no parameter.
        if (result.isNull("url")) {
            result.put("url", "");
        }
        String url = result.optString("url");
        if (!TextUtils.isEmpty(url)) {
            url = UrlUtils.appendQueryParam(url, key, val);
            try {
                result.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static String getQueryValue(String url, String name) {
        return extractQueryValue(url, name, "=", "&");
    }

    public static String extractQueryValue(String url, String name,
                                           String keyValueSeprator,
                                           String paraSeprator) {
        String val = "";
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(keyValueSeprator)
                || TextUtils.isEmpty(paraSeprator)) {
            return val;
        }
        String key = name + keyValueSeprator;
        int start = 0;
        int queryIndex = url.indexOf("?");
        if (queryIndex != -1) {
            start = queryIndex;
        }
        // The search starts at '?', or at 0 when there is none. The loop skips hits not preceded
        // by '?' or the separator, so "name=" does not match inside "rename=". A hit at index 0 is
        // accepted.
        int keyIndex = url.indexOf(key, start);
        while (keyIndex > 0 && url.charAt(keyIndex - 1) != '?'
                && !url.startsWith(paraSeprator, keyIndex - paraSeprator.length())) {
            keyIndex = url.indexOf(key, keyIndex + 1);
        }

        if (keyIndex != -1) {
            // The value runs to the next separator or to the end. For example, "a?x=1&name=2" with
            // "name" finds index 6 and returns "2", and an absent key returns "".
            int valEndIndex = url.indexOf(paraSeprator, keyIndex);

            if (valEndIndex != -1) {
                val = url.substring(keyIndex + key.length(), valEndIndex);
            } else {
                val = url.substring(keyIndex + key.length());
            }
        }
        return val;
    }

    /**
     * 添加新的url参数
     */
    public static String appendQueryParam(String url, String name, String value) {
        if (!TextUtils.isEmpty(url)) {

            String seprator = "&";
            String key = name + "=";
            int keyIndex = url.indexOf("?");
            if (keyIndex < 0) {
                // 无任何参数
                seprator = "?";
                int sharpIndex = url.indexOf("#");
                String tail = null;
                StringBuilder builder = null;
                if (sharpIndex < 0) {
                    builder = new StringBuilder(url);
                } else {
                    tail = url.substring(sharpIndex);
                    builder = new StringBuilder(
                            url.substring(0, sharpIndex));
                }
                builder.append(seprator).append(key).append(value);
                if (tail != null) {
                    builder.append(tail);
                }
                url = builder.toString();
            } else {

                // If "&name=" or "?name=" already appears after the '?', the URL is returned
                // unchanged.
                if (url.indexOf(seprator + key, keyIndex) < 0
                        && url.indexOf("?" + key, keyIndex) < 0) {
                    int sharpIndex = url.indexOf("#");
                    String tail = null;
                    StringBuilder builder = null;
                    if (sharpIndex < 0) {
                        builder = new StringBuilder(url);
                    } else {
                        tail = url.substring(sharpIndex);
                        url = url.substring(0, sharpIndex);
                        builder = new StringBuilder(url);
                    }
                    // This avoids a doubled separator, so "h?a=1&" becomes "h?a=1&b=2" and not
                    // "h?a=1&&b=2".
                    if (url.endsWith("&") || url.endsWith("?")) {

                    } else {
                        builder.append("&");
                    }
                    builder.append(key).append(value);
                    if (tail != null) {
                        builder.append(tail);
                    }
                    url = builder.toString();
                }
            }
        }
        return url;
    }
}
