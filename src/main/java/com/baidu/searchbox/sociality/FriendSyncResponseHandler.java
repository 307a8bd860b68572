/*
 * Handles the server's answer to a remark update for one user and reports it through a
 * RemarkCallback as an error code plus message. On error code 0 the remark is written into both
 * the friend-list and IM-member tables, keyed by userId and stamped with the response timestamp. A
 * missing parsed response reports code 2. A network exception or no response reports code 1. Every
 * path does nothing when the callback is null.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.database.ImMemberDBControl;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils.RemarkCallback;

import java.util.List;

final class FriendSyncResponseHandler extends ResponseHandler2 {
    final RemarkCallback callback;
    final String userId;
    /**
     * Passed unchanged as the third argument of both database updates.
     */
    final String sourceTag;

    FriendSyncResponseHandler(RemarkCallback callback, String userId, String sourceTag) {
        this.callback = callback;
        this.userId = userId;
        this.sourceTag = sourceTag;
    }

    @Override
    public void handleResponse(int i, List list, Object obj) {
        syncFriendList(i, list, (ResponseEnvelope) obj);
    }

    public void syncFriendList(int i, List<RequestParam<String>> list, ResponseEnvelope envelope) {
        if (envelope != null) {
            if (callback != null) {
                // The server timestamp is turned into a string so both table updates store the
                // same value.
                String time = String.valueOf(envelope.getTimestamp());
                // On success both local tables are updated before the callback is reported; the
                // callback is reported only if the friend list database instance exists.
                if (MyFriendListDBControl.getInstance(AppRuntime.getAppContext()) != null) {
                    // Any non-zero error code skips the writes but is still passed on, together
                    // with the server's message.
                    if (envelope.getErrorCode() == 0) {
                        MyFriendListDBControl.getInstance(AppRuntime.getAppContext()).updateRemarkByUk(userId, time, sourceTag, false);
                        ImMemberDBControl.getInstance(AppRuntime.getAppContext()).updateMemberRemarkByUk(userId, time, sourceTag, false);
                    }
                    callback.onRemarkResult(envelope.getErrorCode(), envelope.getErrorMessage());
                }
            }
        } else if (callback != null) {
            // Code 2 marks a request that answered without a parsed envelope.
            callback.onRemarkResult(2, null);
        }
    }

    @Override
    public void handleNetException(int what) {
        super.handleNetException(what);
        if (callback != null) {
            // Network exceptions and empty responses both report code 1, so the callback cannot
            // tell them apart.
            callback.onRemarkResult(1, null);
        }
    }

    @Override
    public void handleNoResponse(int i, List list) {
        // Here the callback runs before the base handling, whereas handleNetException runs the
        // base handling first.
        if (callback != null) {
            callback.onRemarkResult(1, null);
        }

        super.handleNoResponse(i, list);
    }
}
