/*
 * Response handler for clearing all search history. Only a non-empty response whose errno is "0"
 * clears the local history cache and posts the finish toast. Every other outcome, including a
 * parse error, a network exception or no response, posts the error toast. Both toasts run on the
 * UI thread.
 */
package com.baidu.searchbox.search;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.Utility;

import java.util.List;

import org.json.JSONObject;

final class SearchHistoryClearCallback extends ResponseCallback.ResponseHandler2<String> {

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, String response) {
        onClearResponse(statusCode, params, response);
    }

    private void onClearFailed() {
        Utility.runOnUiThread(new ClearHistoryErrorToast(this));
    }

    private void onClearSuccess() {
        Utility.runOnUiThread(new ClearHistoryFinishToast(this));
    }

    public void onClearResponse(int statusCode, List<RequestParam<String>> params, String response) {
        // Any exception in this block, including one thrown by the cache clear, falls through to
        // the error toast.
        try {
            if (!TextUtils.isEmpty(response) &&
                    TextUtils.equals(new JSONObject(response).optString("errno"), "0")) {
                if (SearchManager.DEBUG) {
                    Log.d("SearchManager", "clear all history successfully");
                }
                HistoryCacheManager.getInstance(AppRuntime.getAppContext()).clear();
                onClearSuccess();
                // Returning here keeps a success from also reaching the failure toast below.
                return;
            }
        } catch (Exception e) {
            if (SearchManager.DEBUG) {
                e.printStackTrace();
            }
        }
        onClearFailed();
    }

    @Override
    public void handleNetException(int statusCode) {
        onClearFailed();
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        onClearFailed();
    }
}
