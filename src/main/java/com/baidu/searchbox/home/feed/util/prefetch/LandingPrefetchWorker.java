/*
 * Does the network and image work for landing prefetch. requestUrl makes a synchronous GET and
 * sends the outcome to a PrefetchResponseCallback: onResponse for 200 with a body, onError for
 * other status codes, and onException for request failures. prefetchLanding pairs this with
 * PrefetchResponseHandler, which saves or reports the result. prefetchImage hands off to
 * FeedLandingImageLoader under the "_prefetch" suffix. buildErrorReport formats the JSON message
 * used in those reports.
 */
package com.baidu.searchbox.home.feed.util.prefetch;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.home.feed.util.FeedLandingImageLoader;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class LandingPrefetchWorker {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    interface PrefetchResponseCallback {
        void onError(int i);
        void onException(Exception exc);
        void onResponse(int i, String str);
    }

    /**
     * Blocks the calling thread until the response arrives, so it must run off the main thread, as
     * it does from LandingPrefetchTask.doInBackground. An IllegalArgumentException, for example
     * from a malformed URL, is reported like an IOException.
     */
    private static void requestUrl(String url, PrefetchResponseCallback callback) {
        long startTime;
        try {
            startTime = SystemClock.elapsedRealtime();
            Response response = DefaultHttpManager.getInstance(SearchBoxApp.getAppContext()).newGetBuilder().url(url).build().executeSync();
            if (DEBUG) {
                Log.d("LandingPrefetchWorker", "request:" + url + "--------using " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            }
            // A null response, or a 200 response with a null body, reaches no callback at all, so
            // nothing is saved or reported.
            if (response == null) {
                return;
            }
            if (response.code() == 200) {
                ResponseBody body = response.body();
                if (body != null) {
                    callback.onResponse(response.code(), body.string());
                }
            } else {
                // The body of a non-200 response is closed without being read, because only the
                // status code is reported.
                ResponseBody errorBody = response.body();
                if (errorBody != null) {
                    errorBody.close();
                }
                callback.onError(response.code());
            }
        } catch (IllegalArgumentException | IOException e) {
            callback.onException(e);
        }
    }

    static void prefetchLanding(String landingId, String landingUrl) {
        requestUrl(landingUrl, new PrefetchResponseHandler(landingId, landingUrl));
    }

    static void prefetchImage(String url) {
        FeedLandingImageLoader.loadImage(SearchBoxApp.getAppContext(), url, new FeedLandingImageLoader.LoadReport(), "_prefetch");
    }

    /**
     * Always includes network type, location and URL. A statusCode of -1 leaves out "statusCode",
     * and an empty description leaves out "errMsg". A JSONException part-way through still returns
     * the fields added so far.
     */
    static String buildErrorReport(String url, int statusCode, String description) {
        JSONObject report = new JSONObject();
        try {
            report.put("netType", NetworkUtils.getNetworkType());
            report.put("location", UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getLocationString(true, 4, null));
            report.put("url", url);
            if (-1 != statusCode) {
                report.put("statusCode", statusCode);
            }
            if (!TextUtils.isEmpty(description)) {
                report.put("errMsg", description);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return report.toString();
    }
}
