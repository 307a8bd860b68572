/*
 * Turns the outcome of a remove-from-blacklist request into one RemoveBlackListCallback call and,
 * under the conditions noted in onResponse, sets the relation for targetUk in the local friend
 * list back to Relation.NONE. handleResponse casts the parsed object and delegates to onResponse.
 * A network exception reports 1, while a missing or null response reports 2.
 */
package com.baidu.searchbox.account;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.sociality.Relation;

import java.util.List;

final class RemoveBlackListHandler extends ResponseCallback.ResponseHandler2 {

    final AccountBlackListApi.RemoveBlackListCallback callback;
    final String targetUk;

    RemoveBlackListHandler(AccountBlackListApi.RemoveBlackListCallback callback, String targetUk) {
        this.callback = callback;
        this.targetUk = targetUk;
    }

    @Override
    public void handleResponse(int statusCode, List headers, Object response) {
        // The cast relies on the parser enqueued with this handler producing a ResponseEnvelope.
        onResponse(statusCode, headers, (ResponseEnvelope) response);
    }

    public void onResponse(int statusCode, List<RequestParam<String>> headers, ResponseEnvelope response) {
        if (response != null) {
            if (callback != null) {
                // The server timestamp is stored as text, for example 1500000000 becomes
                // "1500000000".
                String time = String.valueOf(response.getTimestamp());
                // The local relation is reset when a response arrives with a zero error
                // code. This happens only inside the callback check.
                if (response.getErrorCode() == 0) {
                    MyFriendListDBControl.getInstance(SearchBoxApp.getAppContext()).updateRelationByUk(targetUk, time, Relation.NONE, false);
                }
                // The server's own error code and message reach the caller unchanged, on failure
                // as well as success.
                callback.onRemoveResult(response.getErrorCode(), response.getErrorMessage());
            }
        } else {
            if (callback != null) {
                callback.onRemoveResult(2, null);
            }
        }
    }

    @Override
    public void handleNetException(int statusCode) {
        if (callback != null) {
            callback.onRemoveResult(1, null);
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List headers) {
        if (callback != null) {
            callback.onRemoveResult(2, null);
        }
    }
}
