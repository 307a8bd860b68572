/*
 * Contract for request results: parseResponse turns the Response and status into T, onSuccess
 * receives that value and status, and onFail receives the error.
 */
package com.baidu.searchbox.http.callback;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;

public abstract class ResponseCallback<T> {
    public ResponseCallback() {
    }

    public abstract T parseResponse(Response response, int statusCode) throws IOException, JSONException;

    public abstract void onSuccess(T response, int statusCode);

    public abstract void onFail(Exception e);
}
