/*
 * Reports a blacklist fetch to BlackListCallback: 0 with the parsed TaskListResponse, 1 after a
 * network exception, and 2 with null when no response or a null parsed response arrives.
 */
package com.baidu.searchbox.account;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.sociality.data.TaskListResponse;

import java.util.List;

final class GetBlackListHandler extends ResponseCallback.ResponseHandler2 {

    final AccountBlackListApi.BlackListCallback callback;

    GetBlackListHandler(AccountBlackListApi.BlackListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(int statusCode, List headers, Object response) {
        // The cast relies on BlackListParser being the parser enqueued with this handler.
        onResponse(statusCode, headers, (TaskListResponse) response);
    }

    public void onResponse(int statusCode, List<RequestParam<String>> headers, TaskListResponse response) {
        if (response != null) {
            if (callback != null) {
                // Status 0 is fixed here; the response's content is not checked before it is
                // handed on.
                callback.onBlackListLoaded(0, response);
            }
        } else {
            if (callback != null) {
                callback.onBlackListLoaded(2, null);
            }
        }
    }

    @Override
    public void handleNetException(int statusCode) {
        if (callback != null) {
            callback.onBlackListLoaded(1, null);
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List headers) {
        if (callback != null) {
            callback.onBlackListLoaded(2, null);
        }
    }
}
