/*
 * Turns the network layer's outcomes for a follow request into ResponseCallback results. An error
 * code of 0 gives onSuccess. A server error is forwarded with its own code and message. A network
 * exception reports code 1, and a missing or null response reports code 2, both with the "follow
 * failed" string. With a null callback, only the base-class handling runs.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.data.FriendResponse;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.data.ResponseCallback;

import java.util.List;

final class FriendFollowHandler extends ResponseHandler2<Object> {

    final ResponseCallback callback;

    FriendFollowHandler(ResponseCallback cb) {
        callback = cb;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, Object obj) {
        // The result object must be a FriendResponse or null. Any other type throws
        // ClassCastException here.
        handleFollowResponse(statusCode, params, (FriendResponse) obj);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        if (callback != null) {
            callback.onFailor(1, AppRuntime.getAppContext().getString(R.string.sociality_follow_failed));
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        super.handleNoResponse(statusCode, params);
        if (callback != null) {
            callback.onFailor(2, AppRuntime.getAppContext().getString(R.string.sociality_follow_failed));
        }
    }

    public void handleFollowResponse(int statusCode, List<RequestParam<String>> params,
                                     FriendResponse response) {
        // The base-class handling always runs first, whether or not a callback is set.
        super.handleResponse(statusCode, params, response);
        if (callback != null) {
            if (response == null) {
                callback.onFailor(2, AppRuntime.getAppContext().getString(R.string.sociality_follow_failed));
            } else if (response.getErrorCode() == 0) {
                // Success carries no payload, so the callback learns only that the follow went
                // through.
                callback.onSuccess(null);
            } else {
                // The server's error code and message are passed on unchanged.
                callback.onFailor(response.getErrorCode(), response.getErrorMessage());
            }
        }
    }
}
