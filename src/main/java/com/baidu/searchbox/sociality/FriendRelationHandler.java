/*
 * Handles the reply to a relation request for one friend. On error code 0 it writes the relation
 * returned by the server into that friend's local row, stamped with the response timestamp, and
 * then reports success. A server error is forwarded with its own code and message. A network
 * exception reports 1 and a missing response reports 2, both with a null message.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.friend.data.FriendResponse;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.data.ResponseCallback;

import java.util.List;

final class FriendRelationHandler extends ResponseHandler2<Object> {

    final ResponseCallback callback;
    /**
     * The id given to updateRelationByUk as the uk of the row to change.
     */
    final String userId;

    FriendRelationHandler(ResponseCallback cb, String uid) {
        callback = cb;
        userId = uid;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, Object obj) {
        handleFriendResponse(statusCode, params, (FriendResponse) obj);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        if (callback != null) {
            callback.onFailor(1, null);
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        super.handleNoResponse(statusCode, params);
        if (callback != null) {
            callback.onFailor(2, null);
        }
    }

    public void handleFriendResponse(int statusCode, List<RequestParam<String>> params,
                                     FriendResponse response) {
        super.handleResponse(statusCode, params, response);
        // The database write sits inside the callback check, so with a null callback no relation
        // is stored.
        if (callback != null) {
            if (response.getErrorCode() == 0) {
                String currentTime = String.valueOf(response.getTimestamp());
                MyFriendListDBControl.getInstance(AppRuntime.getAppContext()).updateRelationByUk(
                        userId,
                        currentTime,
                        response.friend.mRelation,
                        false);
                callback.onSuccess(null);
            } else {
                callback.onFailor(response.getErrorCode(), response.getErrorMessage());
            }
        }
    }
}
