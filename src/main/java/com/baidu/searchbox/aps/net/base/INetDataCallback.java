package com.baidu.searchbox.aps.net.base;

import java.util.List;

/**
 * A {@link IResponseHandler.ResponseCallback} that hears every ending in one method: the answer
 * is null when there was none, and code is the request's status or error code.
 */
public abstract class INetDataCallback<T> implements IResponseHandler.ResponseCallback<T> {

    public abstract void onResponse(int code, List<NetResponseItem<String>> fails, T response);

    @Override
    public void handleResponse(int statusCode, List<NetResponseItem<String>> headers, T content) {
        onResponse(statusCode, headers, content);
    }

    @Override
    public void handleNetException(int errorCode) {
        onResponse(errorCode, null, null);
    }

    @Override
    public void handleNoResponse(int statusCode, List<NetResponseItem<String>> headers) {
        onResponse(statusCode, headers, null);
    }
}
