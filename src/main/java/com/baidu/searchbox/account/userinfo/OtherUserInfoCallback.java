/*
 * Handles the reply to fetchOtherUserInfo. A parsed FriendProfile is first written into the friend
 * list table and the IM member table under uid, then reported with status 0. A null body or no
 * response reports 2 and a network exception reports 1, each with a null profile.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.account.userinfo.profile.FriendProfile;
import com.baidu.searchbox.database.ImMemberDBControl;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

final class OtherUserInfoCallback extends
        ResponseCallback.ResponseHandler2 {

    final AccountUserInfoManager.OtherUserInfoListener listener;

    /**
     * Holds the encoded uk that fetchOtherUserInfo sent, not a raw uid; both table updates are
     * keyed by it.
     */
    final String uid;

    OtherUserInfoCallback(
            AccountUserInfoManager.OtherUserInfoListener listener,
            String uid) {
        this.listener = listener;
        this.uid = uid;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResponse(int statusCode,
            List requestParams,
            Object responseData) {
        handleOtherUserInfoResult(statusCode,
                (List<RequestParam<String>>) requestParams,
                (FriendProfile) responseData);
    }

    public void handleOtherUserInfoResult(int statusCode,
            List<RequestParam<String>> requestParams,
            FriendProfile friendProfile) {
        if ((friendProfile == null) || (listener == null)) {
            if (AccountUserInfoManager.DEBUG) {
                Log.i("accountUserInfoManager", "handleResponse SubscribeResponseData is null");
            }
            if (listener != null) {
                listener.onGetOtherUserInfo(2, null);
            }
            return;
        }
        // Both tables receive this same time string alongside the names.
        String time = String.valueOf(friendProfile.mTime);
        // The two updates share one try, so if the friend-table update throws, the member-table
        // update is skipped; any Exception is only logged in debug builds, and the listener still
        // receives 0 with the profile.
        try {
            MyFriendListDBControl
                    .getInstance(
                            AppRuntime.getAppContext())
                    .updateRelationAndInfoByUk(uid, time, friendProfile
                            .getRelation(),
                            friendProfile.getDisplayName(), friendProfile
                                    .getRemarkName(), friendProfile
                                    .getSignature(), false);

            ImMemberDBControl
                    .getInstance(
                            AppRuntime.getAppContext())
                    .updateMemberInfoByUk(uid, time, friendProfile
                            .getDisplayName(), friendProfile.getRemarkName(),
                            false);
        } catch (Exception e) {
            if (AccountUserInfoManager.DEBUG) {
                Log.e("accountUserInfoManager", "exception:" + e);
            }
        }
        listener.onGetOtherUserInfo(0, friendProfile);
    }

    @Override
    public void handleNoResponse(int statusCode,
            List requestParams) {
        // Base handling runs before the listener is told, as in GroupQrcodeCallback.
        super.handleNoResponse(statusCode, requestParams);
        if (listener != null) {
            listener.onGetOtherUserInfo(2, null);
        }
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        if (listener != null) {
            listener.onGetOtherUserInfo(1, null);
        }
    }
}
