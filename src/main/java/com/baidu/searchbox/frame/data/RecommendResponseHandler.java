/*
 * Callback for the history recommendation request. A response is accepted only if its thread's
 * query still equals the manager's currentQuery; it then sets recommendRecord and rewrites the
 * cache. A network error or no response clears both the record and the cache file.
 */
package com.baidu.searchbox.frame.data;

import android.text.TextUtils;

import com.baidu.searchbox.database.WebShortcutItem;
import com.baidu.searchbox.frame.proto.NeighborProto.RecommendList;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class RecommendResponseHandler extends ResponseCallback.ResponseHandler2<RecommendList> {

    /**
     * Gives access to the request's query and the owning manager.
     */
    final HistoryRecommendManager.HistoryRequestThread requestThread;

    RecommendResponseHandler(HistoryRecommendManager.HistoryRequestThread thread) {
        super();
        requestThread = thread;
    }


    @Override
    public void handleResponse(final int status,
                               final List<RequestParam<String>> requestData, final RecommendList result) {
        handleRecommendData(status, requestData, result);
    }


    @Override
    public void handleNetException(int errorCode) {
        // Any network error clears the recommendation, whatever the code.
        requestThread.manager.clearRecommend();
    }

    @Override
    public void handleNoResponse(int errorCode, List<RequestParam<String>> requestData) {
        requestThread.manager.clearRecommend();
    }

    public void handleRecommendData(int statusCode,
                                    List<RequestParam<String>> requestData, RecommendList result) {

        // TextUtils.equals is null-safe. Example: a request for "a", then one for "ab", sets
        // currentQuery to "ab", so the response for "a" is dropped without touching the record or
        // the cache.
        if(TextUtils.equals(requestThread.mQuery, requestThread.manager.currentQuery)) {
            requestThread.manager.recommendRecord = WebShortcutItem.fromSuggestionResult(result);
        }else{
            return;
        }
        // Reached only for an accepted response, so the cache matches the in-memory record.
        requestThread.manager.saveRecommendCache(result, requestThread.manager.mAppContext);
    }
}
