/*
 * Handles the HTTP result of a navigation fetch. The body is parsed by the owning NavigationRemote
 * for the uid captured when the request was built. The parsed result, or the failure, becomes one
 * ResultCallback call. A result whose errno (kept in version) is "0" goes to onSuccess. A null
 * result, any other errno, or a failed request becomes onError, with 2002 for timeouts, 2003 for
 * connection errors and 2001 for everything else.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.util.NetworkErrors;
import com.baidu.searchbox.navigation.newnavigation.NavigationResult;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;

/**
 * 负责拉取操作时的请求回调和异常处理
 */
class NavigationFetchCallback extends ResponseCallback {

    final NavigationRemote remote;
    /**
     * Account uid fixed when the request was built and handed to NavigationRemote.parseResponse,
     * instead of being read again when the response arrives.
     */
    final String uid;
    final ResultCallback callback;

    NavigationFetchCallback(NavigationRemote remote, String uid, ResultCallback callback) {
        this.remote = remote;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o, int statusCode) {
        handleResult((NavigationResult) o, statusCode);
    }

    @Override
    public Object parseResponse(Response response, int statusCode) throws IOException, JSONException {
        return parseNavigationResponse(response, statusCode);
    }

    public NavigationResult parseNavigationResponse(Response response, int statusCode) throws IOException, JSONException {
        return remote.parseResponse(response, uid);
    }

    public void handleResult(NavigationResult result, int statusCode) {
        if(result!=null) {
            // Success needs errno "0"; result.navigation may still be null when the reply carried
            // no new content.
            if("0".equals(result.version)) {
                if(callback!=null) {
                    callback.onSuccess(result);
                }
            } else {
                if(callback!=null) {
                    callback.onError(2001);
                }
            }
        } else {
            if(callback!=null) {
                callback.onError(2001);
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        if(callback!=null) {
            if(NetworkErrors.isTimeout(e)) {
                callback.onError(2002);
            } else if(NetworkErrors.isConnectionError(e)) {
                callback.onError(2003);
            } else {
                callback.onError(2001);
            }
        }

    }
}
