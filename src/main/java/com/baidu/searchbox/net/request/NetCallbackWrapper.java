package com.baidu.searchbox.net.request;

import java.util.List;

/**
 * Turns the outcome of one request into the calls of a ResponseHandler2: a 2xx status with a
 * parsed result is a response, a 2xx status without one is "no response", and any other status
 * (including the client's network error status) is a network exception. Outcomes of other
 * requests are ignored.
 */
public class NetCallbackWrapper<R> implements ResponseCallback<R> {
    private final RequestInfo request;
    private final ResponseCallback.ResponseHandler2<R> handler;

    public NetCallbackWrapper(RequestInfo request, ResponseCallback.ResponseHandler2<R> handler) {
        this.request = request;
        this.handler = handler;
    }

    public RequestInfo getRequestKey() {
        return request;
    }

    @Override
    public void onComplete(RequestInfo request, int status, List<RequestParam<String>> headers, R result) {
        if (handler == null || this.request == null || !this.request.equals(request)) {
            return;
        }
        if (status >= 200 && status <= 207) {
            if (result == null) {
                handler.handleNoResponse(status, headers);
            } else {
                handler.handleResponse(status, headers, result);
            }
        } else {
            handler.handleNetException(status);
        }
    }
}
