/*
 * Response handler for string requests. Successful responses go to the superclass's default
 * handling, while network exceptions and empty responses are ignored.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

final class LiveShowResponseHandler extends ResponseCallback.ResponseHandler2<String> {

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, String response) {
        dispatchResponse(statusCode, params, response);
    }

    /**
     * Public route to the inherited handleResponse, which handleResponse itself forwards to.
     */
    public void dispatchResponse(int statusCode, List<RequestParam<String>> params, String response) {
        super.handleResponse(statusCode, params, response);
    }

    /**
     * Empty on purpose: the caller gets no signal when a network exception occurs.
     */
    @Override
    public void handleNetException(int exceptionType) {
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
    }

}
