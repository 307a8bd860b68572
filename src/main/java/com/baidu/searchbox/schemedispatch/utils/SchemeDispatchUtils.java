package com.baidu.searchbox.schemedispatch.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Decides whether a web page may go on to a URL. Web addresses always may; a URL of another
 * scheme opens an app, and the server's app-invoke list ("diaoqi" command: a JSON array of host
 * names) names the sites whose pages may do that, a host matching itself and its subdomains.
 * Until a list has come, every page may.
 */
public class SchemeDispatchUtils {

    private static final String PREFS = "scheme_invoke_config";
    private static final String KEY_HOSTS = "hosts";

    protected SchemeDispatchUtils() {
    }

    /**
     * Stores the list that the server sent; false, and nothing stored, for text that is no JSON
     * array.
     */
    public static boolean saveConfig(String content) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || parse(content) == null) {
            return false;
        }
        prefs(context).edit().putString(KEY_HOSTS, content).apply();
        return true;
    }

    /**
     * True when the page at pageUrl may load url.
     */
    public static boolean isUrlAllowed(Context context, String pageUrl, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return true;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("about")
                || scheme.equals("javascript") || scheme.equals("data")) {
            return true;
        }
        if (context == null) {
            return false;
        }
        Set<String> hosts = parse(prefs(context).getString(KEY_HOSTS, null));
        if (hosts == null) {
            return true;
        }
        String pageHost = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl).getHost();
        if (pageHost == null) {
            return false;
        }
        pageHost = pageHost.toLowerCase(Locale.US);
        for (String host : hosts) {
            if (pageHost.equals(host) || pageHost.endsWith("." + host)) {
                return true;
            }
        }
        return false;
    }

    /** Same as {@link #isUrlAllowed}. */
    public static boolean isLoadAllowed(Context context, String pageUrl, String url) {
        return isUrlAllowed(context, pageUrl, url);
    }

    /** Same as {@link #isUrlAllowed}. */
    public static boolean shouldLoadUrl(Context context, String pageUrl, String url) {
        return isUrlAllowed(context, pageUrl, url);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(content);
            Set<String> hosts = new HashSet<String>();
            for (int i = 0; i < array.length(); i++) {
                String host = array.optString(i, null);
                if (!TextUtils.isEmpty(host)) {
                    hosts.add(host.toLowerCase(Locale.US));
                }
            }
            return hosts;
        } catch (JSONException e) {
            return null;
        }
    }
}
