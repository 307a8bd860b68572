/*
 * Response handler for user-action reports: the parsed response reaches processResult, whose body
 * is empty, so nothing is done with it.
 */
package com.baidu.searchbox.search.enhancement;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.search.enhancement.data.RecommendGroupData;

import java.util.List;

/**
 * Ignores the response of the user action report.
 */
final class EmptyResponseHandler extends ResponseCallback.ResponseHandler2<RecommendGroupData> {

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> headers, RecommendGroupData data) {
        processResult(statusCode, headers, data);
    }

    /**
     * Status, headers and data, including a null data, are all discarded here.
     */
    public void processResult(int statusCode, List<RequestParam<String>> headers, RecommendGroupData data) {
    }

}
