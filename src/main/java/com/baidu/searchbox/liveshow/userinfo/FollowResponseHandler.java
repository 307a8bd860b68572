/*
 * Turns the outcome of a follow request started by UserInfoModel.followUser into one int passed to
 * FollowCallback.onFollowResult. The code is 0 when the parser produced a FollowResult and 2 in
 * every other case: a null result, no response, or a network exception. Each of the three handler
 * methods notifies the callback at most once, and does nothing when the callback is null.
 */
package com.baidu.searchbox.liveshow.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.liveshow.userinfo.model.FollowResult;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class FollowResponseHandler extends ResponseCallback.ResponseHandler2<FollowResult> {
    final UserInfoModel model;
    final UserInfoCallbacks.FollowCallback callback;

    FollowResponseHandler(UserInfoModel userInfoModel, UserInfoCallbacks.FollowCallback followCallback) {
        this.model = userInfoModel;
        this.callback = followCallback;
    }

    @Override // com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2
    public void handleResponse(int i, List<RequestParam<String>> list, FollowResult followResult) {
        // Delegates to a public method, so the same result-to-code mapping can also be called
        // directly with an already parsed result.
        handleFollowResult(i, list, followResult);
    }

    public void handleFollowResult(int i, List<RequestParam<String>> list, FollowResult followResult) {
        // A non-null result counts as success. FollowResultParser returns one only when the
        // envelope's error code is 0 and its data is non-null. If callback is null, control falls
        // into the else branch even for a non-null result, and there only the debug log can run.
        if (followResult != null && this.callback != null) {
            this.callback.onFollowResult(0);
        } else {
            if (UserInfoModel.DEBUG) {
                Log.i("UserInfoModel", "handleResponse ReportResult is null");
            }
            if (this.callback != null) {
                this.callback.onFollowResult(2);
            }
        }
    }

    @Override // com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2
    public void handleNoResponse(int i, List<RequestParam<String>> list) {
        // The base class handling runs first, before the caller learns of the failure.
        super.handleNoResponse(i, list);
        if (UserInfoModel.DEBUG) {
            Log.i("UserInfoModel", "handleResponse handleNoResponse");
        }
        if (this.callback != null) {
            this.callback.onFollowResult(2);
        }
    }

    @Override // com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2
    public void handleNetException(int i) {
        super.handleNetException(i);
        if (UserInfoModel.DEBUG) {
            Log.i("UserInfoModel", "handleResponse handleNetException");
        }
        // A network exception reports the same code 2 as a null result or a missing response, so
        // the callback cannot tell these cases apart.
        if (this.callback != null) {
            this.callback.onFollowResult(2);
        }
    }
}
