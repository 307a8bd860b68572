/*
 * Turns the network callbacks for a friend-list request into FriendListCallback events. A parsed
 * result goes through deliverResponse to onLoaded, together with the request's appendMode as it is
 * at that moment. A network exception calls onError with 1 and a missing response calls it with 2.
 * Each path runs the superclass handling first, and each accepts a null listener.
 */
package com.baidu.searchbox.account.friend.data;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class FriendListResponseHandler extends
        ResponseCallback.ResponseHandler2<FriendListData> {
    final FriendListRequest request;
    final FriendListCallback listener;

    FriendListResponseHandler(FriendListRequest request,
            FriendListCallback callback) {
        this.request = request;
        this.listener = callback;
    }

    @Override
    public void handleResponse(int reqId,
            List<RequestParam<String>> requestParams, FriendListData data) {
        deliverResponse(reqId, requestParams, data);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        if (FriendListRequest.DEBUG) {
            Log.e("FriendListGetRunnable",
                    "FriendListGetRunnable handleNetException");
        }
        if (listener != null) {
            listener.onError(1);
        }
    }

    @Override
    public void handleNoResponse(int errorCode, List<RequestParam<String>> requestParams) {
        super.handleNoResponse(errorCode, requestParams);
        if (FriendListRequest.DEBUG) {
            Log.e("FriendListGetRunnable",
                    "FriendListGetRunnable handleNoResponse");
        }
        if (listener != null) {
            listener.onError(2);
        }
    }

    /**
     * data can be null when the parser returned null for the reply, and it is still passed to
     * onLoaded.
     */
    public void deliverResponse(int reqId,
            List<RequestParam<String>> requestParams, FriendListData data) {
        super.handleResponse(reqId, requestParams, data);
        if (listener != null) {
            listener.onLoaded(data, request.appendMode);
        }
    }
}
