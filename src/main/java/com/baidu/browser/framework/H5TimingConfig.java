/*
 * Holds the settings for timing web pages: a URL regex that decides which pages are timed, and the
 * script text to inject. Both are read from the default shared preferences when the single
 * instance is first built. If the regex preference is empty, a built-in regex is used; if the
 * script preference is empty, an encoded default is decoded with ByteCodec. isTimingUrl checks a
 * URL against the regex; once any URL has matched, it also accepts URLs that start with the search
 * home URL. The static setters write the preference keys, which take effect only for an instance
 * created afterwards.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.util.ByteCodec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class H5TimingConfig {
    /**
     * Created lazily by getInstance; nothing in this class clears it.
     */
    private static H5TimingConfig instance = null;
    private String matchRegex = "^http://(m.so.com|(m|wap).soso.com|i.easou.com)";
    /**
     * Set the first time the regex matches and never cleared here; it enables the home-URL prefix
     * rule in isTimingUrl.
     */
    private boolean matched = false;
    private Context mContext = null;
    private String functionScript;
    /**
     * Encoded default script, decoded in the constructor when no script preference is set.
     */
    private static final String DEFAULT_FUNCTION_SCRIPT = "ZnVuY3Rpb24gbG9nSDVUaW1pbmcoKXsKICAgIHZhciBwZj0gd2luZG93LnBlcmZvcm1hbmNlLnRpbWluZzsKICAgIHZhciBzdHI9IiIgKyAiJmNvbnR5cGU9IiArIHdpbmRvdy5wZXJmb3JtYW5jZS5uYXZpZ2F0aW9uLnR5cGU7CiAgICBmb3IodmFyIHggaW4gcGYpewogICAgICAgIHN0ciA9IHN0ciArICImIiArIHggKyAiPSIgKyBwZlt4XTsKICAgIH0KICAgIHdpbmRvdy5iZF9zZWFyY2hib3hfaW50ZXJmYWNlLmxvZ0g1dGltaW5nKHdpbmRvdy5sb2NhdGlvbi5ocmVmLCBzdHIpOwp9Owpsb2dINVRpbWluZygpOwo=";

    private H5TimingConfig(Context context) {
        // The application context is kept, so the singleton doesn't hold on to the caller's
        // context.
        mContext = context.getApplicationContext();

        // An empty or missing preference keeps the field's initial regex, because getPreference
        // returns "" for an absent key.
        String temp1 = getPreference(mContext, "H5_TIMMING_MATCH_REGEX_KEY");
        if (!TextUtils.isEmpty(temp1)) {
            matchRegex = temp1;
        }
        String temp2 = getPreference(context, "H5_TIMMING_FUNCTION_REGEX_KEY");
        this.functionScript = TextUtils.isEmpty(temp2) ? new String(ByteCodec.decode(DEFAULT_FUNCTION_SCRIPT,
                0)) : temp2;
    }

    public static H5TimingConfig getInstance(Context context) {
        // The first caller's context builds the instance; contexts passed later are ignored.
        if (instance == null) {
            instance = new H5TimingConfig(context);
        }
        return instance;
    }

    public boolean isTimingUrl(String url) {
        boolean result = false;

        // When APIUtils.hasICS() is false, no URL is treated as a timing URL.
        if (APIUtils.hasICS()) {
            if (!TextUtils.isEmpty(url)) {
                // 已匹配过时，以首页地址开头的url也算
                if (matched) {
                    String homeUrl = SearchManager.getHomeUrl();
                    int index = homeUrl.indexOf("?");
                    if(index > 0) {
                        homeUrl = homeUrl.substring(0, index);
                    }
                    if (!TextUtils.isEmpty(homeUrl) && url.startsWith(homeUrl)) {
                        result = true;
                    }
                }
                if (!result) {
                    // find() lets the regex match anywhere unless it is anchored (the default
                    // starts with ^). A match sets matched, which turns on the home-URL rule for
                    // later calls.
                    Pattern pattern = Pattern.compile(matchRegex);
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        result = true;
                        matched = true;
                    }
                }
            }
        }
        return result;
    }

    public String getFunctionScript() {
        return this.functionScript;
    }

    /**
     * Writes the regex preference synchronously with commit and returns whether it succeeded; an
     * existing instance keeps its old regex.
     */
    public static boolean setMatchRegex(Context context, String wapRegex) {
        boolean result = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("H5_TIMMING_MATCH_REGEX_KEY", wapRegex);
        result = editor.commit();
        return result;
    }

    /**
     * Stores the script text under the key the constructor reads for functionScript, returning
     * commit's result.
     */
    public static boolean setFunctionRegex(Context context, String script) {
        boolean result = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("H5_TIMMING_FUNCTION_REGEX_KEY", script);
        result = editor.commit();
        return result;
    }

    /**
     * Reads from the application context's default preferences; an absent key gives an empty
     * string.
     */
    public static String getPreference(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String value = preferences.getString(key, "");
        return value;
    }
}
