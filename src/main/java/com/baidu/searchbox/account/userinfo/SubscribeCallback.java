/*
 * Handles the reply to fetchUserInfo. A parsed UserInfoHolder goes to the listener with true; its
 * status then decides has_set_im (true only for 1) and its total decides has_baidu_hao (true only
 * for 1). A null body, no response or a network exception reports false with a null holder and
 * changes no preference.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.userinfo.profile.UserInfoHolder;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

final class SubscribeCallback extends
        ResponseCallback.ResponseHandler2 {

    final AccountUserInfoManager.UserInfoFetchListener listener;

    SubscribeCallback(AccountUserInfoManager.UserInfoFetchListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResponse(int statusCode,
            List requestParams,
            Object responseData) {
        handleSubscribeResult(statusCode,
                (List<RequestParam<String>>) requestParams,
                (UserInfoHolder) responseData);
    }

    public void handleSubscribeResult(int statusCode,
            List<RequestParam<String>> requestParams,
            UserInfoHolder responseData) {
        if ((responseData == null) || (listener == null)) {
            if (AccountUserInfoManager.DEBUG) {
                Log.i("accountUserInfoManager", "handleResponse SubscribeResponseData is null");
            }
            if (listener != null) {
                listener.onUserInfoFetchResult(false, responseData);
            }
            return;
        }
        // The listener runs before the preferences change, so it still sees the previous hasSetIm
        // value; the new value decides whether the next fetchUserInfo requests "im".
        listener.onUserInfoFetchResult(true, responseData);
        if (responseData.getStatus() == 1)
            AccountUserInfoManager.setHasSetIm(true);
        else
            AccountUserInfoManager.setHasSetIm(false);
        AccountUserInfoManager.setHasBaiduHao(responseData
                .getTotal() == 1);
    }

    @Override
    public void handleNoResponse(int statusCode,
            List requestParams) {
        // The listener is told before the base handler runs.
        if (listener != null) {
            listener.onUserInfoFetchResult(false, null);
        }
        super.handleNoResponse(statusCode, requestParams);
    }

    @Override
    public void handleNetException(int statusCode) {
        if (listener != null) {
            listener.onUserInfoFetchResult(false, null);
        }
        super.handleNetException(statusCode);
    }
}
