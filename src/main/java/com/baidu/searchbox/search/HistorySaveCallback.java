/*
 * Handles the server's reply to a request that removes a history entry. The callback is created by
 * saveHistoryItem. A JSON reply with errno "0" deletes the item from the local history cache. An
 * empty body, unparsable JSON, any other errno, a network exception or no response all show the
 * history-delete error toast. Unlike the frequent callback, it does not call the parent handlers.
 */
package com.baidu.searchbox.search;

import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class HistorySaveCallback extends ResponseHandler2<String> {
    /**
     * The item named in the request, removed from the local history cache only after the server
     * confirms.
     */
    final Suggestion item;

    HistorySaveCallback(Suggestion item) {
        this.item = item;
    }

    @Override
    public void handleResponse(int reqid, List<RequestParam<String>> params, String resultJson) {
        handleSaveResult(reqid, params, resultJson);
    }

    @Override
    public void handleNetException(int reqid) {
        SearchHistoryUtils.showHistoryDeleteError();
    }


    @Override
    public void handleNoResponse(int reqid, List<RequestParam<String>> params) {
        SearchHistoryUtils.showHistoryDeleteError();
    }

    /**
     * TextUtils.isEmpty also covers a null body, so that case shows the toast without any parse
     * attempt.
     */
    public void handleSaveResult(int reqid, List<RequestParam<String>> params, String resultJson) {
        if (TextUtils.isEmpty(resultJson)) {
            SearchHistoryUtils.showHistoryDeleteError();
        } else {
            JSONObject rootJson = null;
            boolean success = false;
            try {
                rootJson = new JSONObject(resultJson);
                if (TextUtils.equals(rootJson.optString("errno"), "0")) {
                    success = true;
                }
            } catch (JSONException e) {
                if (SearchHistoryUtils.DEBUG) {
                    e.printStackTrace();
                }
            }
            if (success) {
                HistoryCacheManager.getInstance(AppRuntime.getAppContext()).deleteHistory(item);
            } else {
                SearchHistoryUtils.showHistoryDeleteError();
            }
        }
    }
}
