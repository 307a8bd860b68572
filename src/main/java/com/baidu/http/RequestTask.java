/*
 * Carries one request from the client to its AsyncResponseHandler on a pool thread, reporting each
 * stage through the handler's send methods. A null handler means the request runs without any
 * reporting.
 */
package com.baidu.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Runs one request on a pool thread and tells its handler: start, then success or failure, then
 * finish. A cancelled task tells nothing more.
 */
class RequestTask implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final AsyncResponseHandler handler;

    RequestTask(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
            AsyncResponseHandler handler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.sendStartMessage();
        }
        try {
            HttpResponse response = client.execute(request, context);
            // An interrupted thread means the task was cancelled, so the response is dropped.
            if (!Thread.currentThread().isInterrupted() && handler != null) {
                handler.sendResponseMessage(response);
            }
        } catch (IOException e) {
            if (!Thread.currentThread().isInterrupted() && handler != null) {
                // Only the transport error's message is kept; the second argument is null because
                // no response arrived.
                handler.sendFailureMessage(new ApiException(e.getMessage()), null);
            }
        } finally {
            // Sent after success and failure alike, unless the task was cancelled.
            if (!Thread.currentThread().isInterrupted() && handler != null) {
                handler.sendFinishMessage();
            }
        }
    }
}
