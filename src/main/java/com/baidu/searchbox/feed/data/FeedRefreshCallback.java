/*
 * Handles the response to a feed refresh for one FeedDataManager and reports to a single refresh
 * listener. parseResponse parses a successful body into a FeedListPage. For a non-successful
 * status it resets the tab's performance stats and submits a type 2 "network_error" reliability
 * record carrying the URL, status and headers. onSuccess clears isRefreshing, marks the tab id and
 * forwards the page with its status code. onFail submits a type 8 record, clears the flag and
 * forwards null with -1; both records go out with source "feedflow" and code "333".
 */
package com.baidu.searchbox.feed.data;

import android.util.Log;

import com.baidu.searchbox.feed.model.FeedListPage;
import com.baidu.searchbox.feed.parser.FeedListParser;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.http.callback.ResponseCallback;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FeedRefreshCallback extends ResponseCallback<FeedListPage> {

    final FeedDataManager manager;
    /**
     * Must be non-null, since both handleRefresh and onFail call it without a check.
     */
    final FeedDataManager.FeedRefreshCallback listener;

    FeedRefreshCallback(FeedDataManager dataManager, FeedDataManager.FeedRefreshCallback refreshListener) {
        this.manager = dataManager;
        this.listener = refreshListener;
    }

    @Override
    public FeedListPage parseResponse(Response response, int statusCode) throws IOException, JSONException {
        return parseFeed(response, statusCode);
    }

    @Override
    public void onSuccess(FeedListPage response, int statusCode) {
        handleRefresh(response, statusCode);
    }

    @Override
    public void onFail(Exception e) {
        ErrorInfo info = new ErrorInfo();
        // Type 8 is used for a failed request here, while parseFeed records type 2 for a
        // non-successful status.
        info.type = 8;
        info.description = e.getMessage();
        ReliabilityStats.getChain(manager.tabId)
                .addException(info)
                .setFrom("feedflow")
                .submitLastException("333");
        manager.isRefreshing = false;
        // -1 takes the place of an HTTP status code to signal failure.
        listener.onRefreshResult(null, -1);
        if (FeedDataManager.DEBUG && e != null) {
            e.printStackTrace();
            Log.d("FeedDataManager", "onFail: get feed flow");
        }
    }

    public FeedListPage parseFeed(Response response, int statusCode) throws IOException, JSONException {
        if (FeedDataManager.DEBUG) {
            Log.d("FeedDataManager", "Fetching feed: parse response, step 3");
        }
        FeedListPage feedsResponse = null;
        if (response.isSuccessful()) {
            PerformanceStatsManager.getStats(manager.tabId).addEvent("P2");
            FeedListParser parser = new FeedListParser();
            // Unlike the load path, this parser is given the tab id in chain.
            parser.chain = manager.tabId;
            String string = response.body() == null ? "" : response.body().string();
            feedsResponse = parser.parseFeed(string);
        } else {
            PerformanceStatsManager.getStats(manager.tabId).reset(true);
            // Example message: {"url":…, "statusCode":404, "headers":"…"} serialized into
            // info.message; a JSONException from put propagates out of parseResponse.
            JSONObject payload = new JSONObject();
            if (response.request() != null) {
                payload.put("url", response.request().url());
            }
            payload.put("statusCode", statusCode);
            payload.put("headers", response.headers().toString());
            ErrorInfo info = new ErrorInfo();
            info.type = 2;
            info.description = "network_error";
            info.message = payload.toString();

            ReliabilityStats.getChain(manager.tabId)
                    .addException(info)
                    .setFrom("feedflow")
                    .submitLastException("333");
        }

        // Null for a non-successful response; handleRefresh forwards whatever page it receives,
        // null included, with the status code.
        return feedsResponse;
    }

    public void handleRefresh(FeedListPage page, int statusCode) {
        // Cleared before the listener runs, so a new refresh can be started from inside the
        // callback.
        manager.isRefreshing = false;
        manager.markTabId(page);
        listener.onRefreshResult(page, statusCode);
        if (FeedDataManager.DEBUG) {
            Log.d("FeedDataManager", "Fetching feed: refresh done, step 4");
        }
    }
}
