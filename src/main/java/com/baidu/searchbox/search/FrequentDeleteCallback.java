/*
 * Handles the server's reply to a request that removes one item from the frequent list. A reply
 * goes through the parent handler first and then through handleDeleteResult. The item leaves the
 * local frequent cache only when the reply's JSON has errno "0". Otherwise, and on a network
 * exception or no response, the frequent-delete error toast is shown instead.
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

final class FrequentDeleteCallback extends ResponseHandler2<String> {
    /**
     * The item that was sent for deletion, kept so the local cache copy can be removed once the
     * server confirms.
     */
    final Suggestion item;

    FrequentDeleteCallback(Suggestion item) {
        this.item = item;
    }

    @Override
    public void handleResponse(int reqid, List<RequestParam<String>> params, String resultJson) {
        super.handleResponse(reqid, params, resultJson);
        handleDeleteResult(reqid, params, resultJson);
    }

    @Override
    public void handleNetException(int reqid) {
        SearchHistoryUtils.showFrequentDeleteError();
    }

    /**
     * A body that fails to parse, or whose errno is missing or not "0" (e.g. {"errno":"1"}),
     * leaves success false and shows the toast.
     */
    public void handleDeleteResult(int reqid, List<RequestParam<String>> params, String resultJson) {
        boolean success = false;
        try {
            JSONObject rootJson = new JSONObject(resultJson);
            if (TextUtils.equals(rootJson.optString("errno"), "0")) {
                success = true;
            }
        } catch (JSONException e) {
            if (SearchHistoryUtils.DEBUG) {
                e.printStackTrace();
            }
        }

        if (success) {
            HistoryCacheManager.getInstance(AppRuntime.getAppContext()).deleteFrequent(item);
        } else {
            SearchHistoryUtils.showFrequentDeleteError();
        }
    }

    @Override
    public void handleNoResponse(int reqid, List<RequestParam<String>> params) {
        super.handleNoResponse(reqid, params);
        SearchHistoryUtils.showFrequentDeleteError();
    }
}
