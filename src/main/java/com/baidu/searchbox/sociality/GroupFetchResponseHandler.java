/*
 * Reports a group fetch to a ResultCallback. Success gives status 0 with the GroupResponse and a
 * null message. Every other path gives status -1, no data and the bad-network string: network
 * exception, no response, a null response or a nonzero errno. The callback therefore cannot tell
 * these failures apart.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils.ResultCallback;
import com.baidu.searchbox.sociality.data.GroupResponse;

import java.util.List;

final class GroupFetchResponseHandler extends ResponseCallback.ResponseHandler2<Object> {

    /**
     * May be null. Then results go only through the base-class handling.
     */
    final ResultCallback callback;

    GroupFetchResponseHandler(ResultCallback cb) {
        callback = cb;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, Object obj) {
        // The result object is cast to GroupResponse. Any other type throws ClassCastException.
        handleDataResponse(statusCode, params, (GroupResponse) obj);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        if (callback != null) {
            callback
                    .onLoaded(-1, null, AppRuntime.getAppContext().getString(
                            R.string.update_toast_bad_net));
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        super.handleNoResponse(statusCode, params);
        if (callback != null) {
            callback
                    .onLoaded(-1, null, AppRuntime.getAppContext().getString(
                            R.string.update_toast_bad_net));
        }
    }

    public void handleDataResponse(int statusCode, List<RequestParam<String>> params,
                                   GroupResponse response) {
        super.handleResponse(statusCode, params, response);
        if (callback != null) {
            // errno is compared as an integer here. The null check lets an unparsed reply fall
            // through to the failure branch.
            if (response != null && response.errno == 0) {
                callback.onLoaded(0, response, null);
            } else {
                callback
                        .onLoaded(-1, null, AppRuntime.getAppContext().getString(
                                R.string.update_toast_bad_net));
            }
        }
    }
}
