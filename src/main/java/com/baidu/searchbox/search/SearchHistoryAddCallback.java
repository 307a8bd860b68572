/*
 * Response handler for adding a search history entry: when the server reply's errno is "0", it
 * reads "query" from the JSON the request sent and stores it in the local history cache.
 */
package com.baidu.searchbox.search;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchHistoryAddCallback extends ResponseCallback.ResponseHandler2<String> {
    final String requestJson;

    SearchHistoryAddCallback(String requestJson) {
        super();
        this.requestJson = requestJson;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, String response) {
        saveHistory(statusCode, params, response);
    }

    public void saveHistory(int statusCode, List<RequestParam<String>> params, String response) {
        if (SearchManager.DEBUG) {
            Log.d("SearchManager", "receive server data :" + response);
        }
        try {
            JSONObject result = new JSONObject(response);
            // optString returns text for a numeric errno too, so both "0" and 0 count as success;
            // a missing errno gives "" and fails.
            boolean success = TextUtils.equals(result.optString("errno"), "0");
            if (success) {
                JSONObject json = new JSONObject(requestJson);
                // For example, a requestJson of {"query":"cats"} inserts "cats", while an absent
                // or empty query inserts nothing. Malformed JSON in either string is caught below
                // and stores nothing.
                String query = json.optString("query");

                if (!TextUtils.isEmpty(query)) {
                    HistoryCacheManager.getInstance(AppRuntime.getAppContext()).insertNormal(query);
                }
            }

        } catch (JSONException e) {
            if (SearchManager.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
