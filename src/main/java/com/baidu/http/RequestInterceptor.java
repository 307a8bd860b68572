/*
 * Runs before each request is sent, adding gzip and the manager's shared headers;
 * ResponseInterceptor undoes the gzip on the way back.
 */
package com.baidu.http;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Adds the manager's common headers to every request, and asks for gzip.
 */
class RequestInterceptor implements HttpRequestInterceptor {
    private final HttpRequestManager manager;

    RequestInterceptor(HttpRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        // An Accept-Encoding set by the caller is kept.
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
        // manager.headers is read on every request, so changes apply to later requests; addHeader
        // appends, so a header the request already has is sent twice.
        for (Map.Entry<String, String> header : manager.headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
    }
}
