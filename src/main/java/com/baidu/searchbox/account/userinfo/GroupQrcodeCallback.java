/*
 * Converts the group QR code response into GroupQrcodeListener calls: 0 with the SessionInfo when
 * one was parsed, 2 with null for a null body or no response, and 1 with null on a network
 * exception.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.userinfo.profile.SessionInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

final class GroupQrcodeCallback extends
        ResponseCallback.ResponseHandler2 {

    final AccountUserInfoManager.GroupQrcodeListener listener;

    GroupQrcodeCallback(
            AccountUserInfoManager.GroupQrcodeListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResponse(int statusCode,
            List requestParams,
            Object responseData) {
        handleGroupQrcodeResult(statusCode,
                (List<RequestParam<String>>) requestParams,
                (SessionInfo) responseData);
    }

    /**
     * With a null listener, every path does nothing beyond debug logging.
     */
    public void handleGroupQrcodeResult(int statusCode,
            List<RequestParam<String>> requestParams,
            SessionInfo sessionInfo) {
        // A null parsed body is reported to the listener as no response.
        if ((sessionInfo == null) || (listener == null)) {
            if (AccountUserInfoManager.DEBUG) {
                Log.i("accountUserInfoManager", "handleResponse getGroupQrcodeInfo is null");
            }
            if (listener != null) {
                listener.onGroupQrcodeResult(2, null);
            }
            return;
        }
        listener.onGroupQrcodeResult(0, sessionInfo);
    }

    @Override
    public void handleNoResponse(int statusCode,
            List requestParams) {
        // The base handler runs first and the listener is told afterwards; the modify and
        // subscribe callbacks use the opposite order.
        super.handleNoResponse(statusCode, requestParams);
        if (listener != null) {
            listener.onGroupQrcodeResult(2, null);
        }
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        if (listener != null) {
            listener.onGroupQrcodeResult(1, null);
        }
    }
}
