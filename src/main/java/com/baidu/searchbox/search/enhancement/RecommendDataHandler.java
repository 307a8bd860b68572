/*
 * Receives the parsed recommendation response for one page, prunes lower-priority guide items, and
 * sends each remaining child through SearchEnhancementManager.handleEnhancementData with the
 * page's real URL and pv URL.
 */
package com.baidu.searchbox.search.enhancement;

import android.content.Context;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.search.enhancement.data.IEnhancementData;
import com.baidu.searchbox.search.enhancement.data.RecommendGroupData;

import java.util.List;

/**
 * Filters the recommend data response and hands each item to the callback.
 */
final class RecommendDataHandler extends ResponseCallback.ResponseHandler2<RecommendGroupData> {

    final SearchEnhancementManager.EnhancementCallback callback;
    final Context context;
    /**
     * url is the real page URL; pvUrl is the page URL that handleEnhancementData uses as the cache
     * key.
     */
    final String url;
    final String pvUrl;

    RecommendDataHandler(SearchEnhancementManager.EnhancementCallback callback, Context context, String url, String pvUrl) {
        this.callback = callback;
        this.context = context;
        this.url = url;
        this.pvUrl = pvUrl;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> headers, RecommendGroupData data) {
        processResult(statusCode, headers, data);
    }

    public void processResult(int statusCode, List<RequestParam<String>> headers, RecommendGroupData data) {
        if (data == null) {
            return;
        }
        // Pruning runs even without a callback and changes the data's child list in place.
        SearchEnhancementManager.removeLowPriorityData(data);
        // handleEnhancementData calls the callback without a null check, so children are only
        // dispatched when one exists.
        if (callback != null) {
            for (IEnhancementData child : data.getChildren()) {
                SearchEnhancementManager.handleEnhancementData(context, url, pvUrl, child, callback);
            }
        }
    }

}
