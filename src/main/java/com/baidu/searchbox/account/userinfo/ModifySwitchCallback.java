/*
 * Handles the reply to modifyUserSwitch. On a parsed reply whose error code is 0, it stores the
 * returned profile synchronously for the logged-in user and the returned switches in preferences,
 * then reports that code and message. A null body or no response reports 2, and a network
 * exception reports 1.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.userinfo.profile.RangeInfo;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.account.userinfo.profile.UserInfoResponse;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

final class ModifySwitchCallback extends
        ResponseCallback.ResponseHandler2 {

    final AccountUserInfoManager.ModifySwitchListener listener;

    ModifySwitchCallback(
            AccountUserInfoManager.ModifySwitchListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResponse(int statusCode,
            List requestParams,
            Object responseData) {
        handleModifySwitchResult(statusCode,
                (List<RequestParam<String>>) requestParams,
                (UserInfoResponse) responseData);
    }

    /**
     * The listener hears the server's error code whether or not it is 0, and only after any local
     * saves, so reading isSearchByTel inside the listener sees the new value.
     */
    public void handleModifySwitchResult(int statusCode,
            List<RequestParam<String>> requestParams,
            UserInfoResponse user) {
        if ((user == null) || (listener == null)) {
            if (AccountUserInfoManager.DEBUG) {
                Log.i("accountUserInfoManager", "handleResponse modifyUserSwitch is null");
            }
            if (listener != null) {
                listener.onModifySwitchResult(2, null);
            }
            return;
        }
        // Non-zero error codes skip both saves, leaving the stored profile and switches as they
        // were before the request.
        if (user.getErrorCode() == 0) {
            RangeInfo switchNode = user.getRange();
            UserDetail profile = user
                    .getProfile();
            if (profile != null) {
                AccountUserInfoManager.saveLoginUserInfo(profile, false);
            }
            if (switchNode != null) {
                AccountUserInfoManager.saveUserSwitchLocally(switchNode);
            }
        }
        listener.onModifySwitchResult(user.getErrorCode(),
                user.getMessage());
    }

    @Override
    public void handleNoResponse(int statusCode,
            List requestParams) {
        // The listener is told before the base handler runs.
        if (listener != null) {
            listener.onModifySwitchResult(2, null);
        }
        super.handleNoResponse(statusCode, requestParams);
    }

    @Override
    public void handleNetException(int statusCode) {
        if (listener != null) {
            listener.onModifySwitchResult(1, null);
        }
        super.handleNetException(statusCode);
    }
}
