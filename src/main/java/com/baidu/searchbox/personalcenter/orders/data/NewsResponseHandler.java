/*
 * Handler for the order-news request built in OrderDataManager.doRequestNews: a response, the
 * String produced by NewsParser, goes to parseNewsResponse. Network exceptions and empty responses
 * are ignored, so the stored news flags stay unchanged.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class NewsResponseHandler extends ResponseCallback.ResponseHandler2 {
    final OrderDataManager manager;

    NewsResponseHandler(OrderDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleNetException(int status) {
    }

    @Override
    public void handleResponse(int status, List reqParams, Object response) {
        handleNewsResponse(status, reqParams, (String) response);
    }

    @Override
    public void handleNoResponse(int status, List reqParams) {
    }

    public void handleNewsResponse(int status, List<RequestParam<String>> reqParams, String response) {
        this.manager.parseNewsResponse(response);
    }
}
