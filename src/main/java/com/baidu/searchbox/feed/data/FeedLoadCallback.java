/*
 * Handles the response to a feed history load for one FeedDataManager. parseResponse turns a
 * successful body into a FeedListPage. onSuccess or onFail then clears the manager's
 * isLoadingHistory flag and passes the outcome to every non-null registered listener. On success
 * it also marks the tab id and applies any returned config before notifying. On failure it
 * delivers a null config, an empty list and flag 0.
 */
package com.baidu.searchbox.feed.data;

import android.util.Log;

import com.baidu.searchbox.feed.model.FeedListPage;
import com.baidu.searchbox.feed.parser.FeedListParser;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;
import com.baidu.searchbox.http.callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

class FeedLoadCallback extends ResponseCallback<FeedListPage> {

    /**
     * Manager whose loading flag, tab id, config and listener list this callback reads and
     * updates.
     */
    final FeedDataManager manager;

    FeedLoadCallback(FeedDataManager dataManager) {
        this.manager = dataManager;
    }

    @Override
    public FeedListPage parseResponse(Response response, int statusCode) throws IOException {
        return parseFeed(response, statusCode);
    }

    @Override
    public void onSuccess(FeedListPage page, int statusCode) {
        handleSuccess(page, statusCode);
    }

    @Override
    public void onFail(Exception e) {
        // Cleared before the listeners run, so they see the load as finished.
        manager.isLoadingHistory = false;
        if (manager.listeners != null) {
            for (FeedDataManager.FeedResultListener loadListener : manager.listeners) {
                if (loadListener != null) {
                    // Flag 0 matches what handleSuccess sends for a null page; 1 means a page
                    // arrived.
                    loadListener.onFeedsResult(null, new ArrayList<>(0), 0);
                }
                if (FeedDataManager.DEBUG) {
                    Log.i("FeedLoad", "FailCall->tabId=" + manager.tabId + ",listener=" + loadListener);
                }
            }
        }
        if (FeedDataManager.DEBUG && e != null) {
            e.printStackTrace();
            Log.d("FeedLoad", "onFail: get feed flow", e);
        }
    }

    public FeedListPage parseFeed(Response response, int statusCode)
            throws IOException {
        FeedListPage feedsResponse = null;
        // A non-successful status returns null instead of throwing, and handleSuccess treats a
        // null page as an empty result with flag 0.
        if (response.isSuccessful()) {
            // Records the "P2" stage for this tab; a failed status resets the tab's stats instead.
            PerformanceStatsManager.getStats(manager.tabId).addEvent("P2");
            FeedListParser parser = new FeedListParser();
            // A missing body is parsed as the empty string.
            String string = response.body() == null ? "" : response.body().string();
            feedsResponse = parser.parseFeed(string);
        } else {
            PerformanceStatsManager.getStats(manager.tabId).reset(true);
        }

        return feedsResponse;
    }

    public void handleSuccess(FeedListPage page, int statusCode) {
        manager.isLoadingHistory = false;
        manager.markTabId(page);
        //1 update config
        if (page != null && page.config != null) {
            manager.applyConfig(page.config);
        }
        //2 send event
        boolean isValid = page != null && page.items != null;
        if (manager.listeners != null) {
            for (FeedDataManager.FeedResultListener loadListener : manager.listeners) {
                if (loadListener != null) {
                    loadListener.onFeedsResult(page != null ? page.config : null,
                            (isValid ? page.items : new ArrayList<>(0)), page != null ? 1 : 0);
                }
                if (FeedDataManager.DEBUG) {
                    Log.i("FeedLoad", "SuccessCall->tabId=" + manager.tabId + ",listener=" + loadListener);
                }
            }
        }
    }

}
