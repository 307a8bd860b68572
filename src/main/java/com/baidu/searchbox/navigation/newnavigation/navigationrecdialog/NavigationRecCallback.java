/*
 * Connects the HTTP layer to a NavigationRecListener. parseResponse delegates body parsing to
 * NavigationRecRequester, and onSuccess passes the parsed NavigationRecResponse to handleResult,
 * which chooses between success and error. Every failure reaches the listener as onError(-1): a
 * network failure, a missing response, an empty errno and a nonzero errno alike, so the listener
 * cannot tell them apart.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.text.TextUtils;

import com.baidu.searchbox.http.callback.ResponseCallback;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;

/**
 * tab栏智能推荐数据请求回调
 */
class NavigationRecCallback extends ResponseCallback {

    final NavigationRecRequester requester;
    final NavigationRecListener callback;

    NavigationRecCallback(NavigationRecRequester requester, NavigationRecListener cb) {
        this.requester = requester;
        this.callback = cb;
    }

    @Override
    public void onSuccess(Object response, int statusCode) {
        handleResult((NavigationRecResponse) response, statusCode);
    }

    @Override
    public Object parseResponse(Response response, int statusCode) throws IOException, JSONException {
        return parseNavigationResponse(response, statusCode);
    }

    public NavigationRecResponse parseNavigationResponse(Response response, int statusCode)
            throws IOException, JSONException {
        return requester.parseResponse(response);
    }

    public void handleResult(NavigationRecResponse response, int statusCode) {

        // A null response (a failed HTTP status or an empty body in the requester) or a missing
        // errno field counts as failure.
        if (response == null || TextUtils.isEmpty(response.errno)) {
            if (callback != null) {
                callback.onError(-1);
            }
            return;
        }

        // 没有返回错误码，成功
        if ("0".equals(response.errno)) {
            if (callback != null) {
                callback.onSuccess(response);
            }
        } else {
            // Any errno other than "0", for example "1", is reported as -1 rather than as its own
            // value.
            if (callback != null) {
                callback.onError(-1);
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        if (callback != null) {
            callback.onError(-1);
        }
    }
}
