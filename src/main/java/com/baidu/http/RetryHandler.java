package com.baidu.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpRequest;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a request that failed in transport, up to the given count. Unknown hosts, TLS errors
 * and timeouts are not retried, nor is a request that was cancelled.
 */
class RetryHandler implements HttpRequestRetryHandler {
    private final int maxRetries;

    RetryHandler(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        if (executionCount > maxRetries) {
            return false;
        }
        if (exception instanceof UnknownHostException || exception instanceof SSLException
                || exception instanceof InterruptedIOException) {
            return false;
        }
        HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
        return !(request instanceof HttpUriRequest && ((HttpUriRequest) request).isAborted());
    }
}
