/*
 * Handles the response of an upload or refresh post. Only errno and timestamp are read from the
 * JSON body, so results that reach onSuccess carry no navigation data. The parsed result, or the
 * network failure, becomes one ResultCallback call with the same codes as the fetch path: success
 * only for errno "0", 2002 for timeouts, 2003 for connection errors and 2001 for everything else.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import android.text.TextUtils;

import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.util.NetworkErrors;
import com.baidu.searchbox.navigation.newnavigation.NavigationResult;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责上报、刷新请求的回调及错误处理
 */
class NavigationPostCallback extends ResponseCallback {

    final NavigationRemote remote;
    final ResultCallback callback;

    NavigationPostCallback(NavigationRemote remote, ResultCallback callback) {
        this.remote = remote;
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
        // Returns null for a missing or unsuccessful response or an empty body, and handleResult
        // reports that as 2001; malformed JSON throws JSONException out of the parser instead.
        if(response!=null && response.isSuccessful()) {
            String string = response.body().string();
            if(!TextUtils.isEmpty(string)) {
                JSONObject result = new JSONObject(string);
                NavigationResult ret = new NavigationResult();
                // A body without errno gets "2001" and so lands on the error branch; with
                // {"errno":0,"timestamp":123}, version becomes "0" and timeStamp becomes "123".
                ret.version = result.optString("errno", String.valueOf(2001));
                ret.timeStamp = result.optString("timestamp","0");
                return ret;
            }
        }
        return null;
    }

    public void handleResult(NavigationResult result, int statusCode) {
        // An empty errno string is treated the same as a missing result.
        if(result != null && !TextUtils.isEmpty(result.version)) {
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
