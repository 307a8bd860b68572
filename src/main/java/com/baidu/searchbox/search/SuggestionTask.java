/*
 * Base for tasks that fetch web suggestions over HTTP. Subclasses build the request in
 * createRequest. The helpers here check that a query is worth sending and the network is up, run
 * the request on the calling thread and return its body, and build the suggestion URL with the
 * URL-encoded query.
 */
package com.baidu.searchbox.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.SearchCategoryControl;
import com.baidu.searchbox.http.request.BaseRequest;
import com.baidu.searchbox.net.CookieUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.nettraffic.NetTrafficLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Response;

public abstract class SuggestionTask extends SuggestionBase {
    private static final String TAG = SuggestionTask.class.getSimpleName();
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    protected Context mContext;

    public SuggestionTask(Context mContext) {
        this.mContext = mContext;
    }

    protected boolean isValidQuery(String query) {
        // For example, "" and "   " are rejected, while " a" is accepted.
        return !isAllSpace(query) && !TextUtils.isEmpty(query);
    }

    private boolean isAllSpace(String query) {
        // Returns false for an empty query, so isValidQuery also needs its isEmpty check.
        if (!TextUtils.isEmpty(query)) {
            int end = query.length();
            for (int i = 0; i < end; i++) {
                if (!Character.isWhitespace(query.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    protected boolean isQueryAllowed(String query) {
        if (isValidQuery(query)) {
            // A valid query is still refused while offline.
            if (!Utility.isNetworkConnected(mContext)) {
                if (DEBUG) {
                    Log.e(TAG, "Not connected to network.");
                }
            } else {
                return true;
            }
        }

        return false;
    }

    protected abstract BaseRequest createRequest(final String query);

    protected String executeRequest(BaseRequest request) {
        if (DEBUG) {
            Log.d(TAG, "doQuery");
        }

        try {
            // Runs the request synchronously and waits for the Response.
            Response response = request.execute();
            // Only status 200 returns a body; any other code closes the response and yields null,
            // as does an IOException.
            if (response.code() == 200) {
                //Web suggestion data traffic statistic
                NetTrafficLogger.getInstance(mContext).log("0101",
                        2,
                        response.body().contentLength());

                //save the cookies of the response
                CookieUtils.saveOkHttpCookies(request.getRequest().url().toString(),
                        response, false, "SUG_HIS_Task");
                if (DEBUG) {
                    Log.d(TAG, "query done");
                }
                return response.body().string();
            } else {
                Log.w(TAG, "Network error! Status code is: " + response.code());
                response.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "Network error!");
        }
        return null;
    }

    protected String buildSuggestUrl(String query) {
        String urlQuery;
        try {
            // Form encoding: "a b&c" becomes "a+b%26c".
            urlQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available, so this rethrow, which attaches the query to the error,
            // is not expected to run.
            throw rx.exceptions.OnErrorThrowable.from(rx.exceptions.OnErrorThrowable.addValueAsLastCause(e, query));
        }

        String suggestUrl;
        String baseUrl = SearchCategoryControl.SearchableType.getSearchableType(mContext).getSugUrl();
        String webSearchUrlScheme;

        if (!TextUtils.isEmpty(baseUrl)) {

            StringBuilder comUrlBuffer = new StringBuilder();
            // The query goes right after the base URL's open "wd=" before the common
            // parameters are added, so that it does not land in the last of them.
            comUrlBuffer.append(baseUrl);
            // The encoded query is appended bare, so the configured base URL must end where the
            // query value goes.
            comUrlBuffer.append(urlQuery);
            String comUrl = UrlProcessor.getInstance(mContext).processUrl(comUrlBuffer.toString());

            // Turns any "&amp;" in the processed URL into a plain "&" separator.
            comUrl = comUrl.replace("&amp;", "&");
            webSearchUrlScheme = comUrl;
        } else {
            String url = "http://suggestion.example/su?p=3&ie=utf-8&wd=%@";
            // Without a configured URL, the fallback template's "wd=%@" placeholder is replaced by
            // "wd=" and the encoded query.
            url = url.replace("wd=%@", "wd=" + urlQuery);
            webSearchUrlScheme = url;
        }
        suggestUrl = webSearchUrlScheme;
        if (DEBUG && suggestUrl != null) {
            Log.d(TAG, "suggestion url: QALog-" + suggestUrl);
        }

        return suggestUrl;
    }
}
