/*
 * Passes the server's error code, returned profile and message from a modifyUserInfo reply
 * straight to the listener without writing anything locally. A null body or no response reports 2,
 * a network exception reports 1, and a null listener makes each path silent.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.userinfo.profile.UserInfoResponse;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

final class ModifyUserInfoCallback extends
        ResponseCallback.ResponseHandler2 {

    final AccountUserInfoManager.ModifyUserInfoListener listener;

    ModifyUserInfoCallback(
            AccountUserInfoManager.ModifyUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResponse(int statusCode,
            List requestParams,
            Object responseData) {
        handleModifyResult(statusCode, requestParams,
                (UserInfoResponse) responseData);
    }

    /**
     * Status 0 comes only from the server's error code; this method adds no success code of its
     * own.
     */
    public void handleModifyResult(int statusCode,
            List<RequestParam<String>> requestParams,
            UserInfoResponse modifyUserInfo) {
        if ((modifyUserInfo == null) || (listener == null)) {
            if (AccountUserInfoManager.DEBUG) {
                Log.i("accountUserInfoManager", "handleResponse modifyUserInfo is null");
            }
            if (listener != null) {
                listener.onModifyUserInfoResult(2, null, null);
            }
            return;
        }
        listener.onModifyUserInfoResult(modifyUserInfo.getErrorCode(),
                modifyUserInfo.getProfile(), modifyUserInfo.getMessage());
    }

    @Override
    public void handleNoResponse(int statusCode,
            List requestParams) {
        // The listener is notified before the base handler, as in ModifySwitchCallback and
        // SubscribeCallback.
        if (listener != null) {
            listener.onModifyUserInfoResult(2, null, null);
        }
        super.handleNoResponse(statusCode, requestParams);
    }

    @Override
    public void handleNetException(int statusCode) {
        if (listener != null) {
            listener.onModifyUserInfoResult(1, null, null);
        }
        super.handleNetException(statusCode);
    }
}
