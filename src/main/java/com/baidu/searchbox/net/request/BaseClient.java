package com.baidu.searchbox.net.request;

import java.io.InputStream;
import java.util.List;

/**
 * What a NetClient does with its requests.
 */
interface BaseClient<R> {
    /** Sends in the background; the callback runs on the main thread. */
    void enqueue(RequestInfo request, List<RequestParam<?>> params, StreamParser<InputStream, R> parser,
            ResponseCallback<R> callback);

    /** Like enqueue, and the params callback sees the response headers first. */
    void executeWithCallback(RequestInfo request, List<RequestParam<?>> params, ParamsCallback paramsCallback,
            StreamParser<InputStream, R> parser, ResponseCallback<R> callback);

    /** Sends on the calling thread; the callback runs there too. */
    void execute(RequestInfo request, List<RequestParam<?>> params, StreamParser<InputStream, R> parser,
            ResponseCallback<R> callback);

    void cancel();

    void setOperation(OperationInfo info);

    void setCacheEnabled(boolean enable);

    void setRetryEnabled(boolean enable);

    void setGzipEnabled(boolean enable);

    /**
     * Gets the outcome of one request: the response headers and what the parser made of the
     * body (null without one).
     */
    interface ResultListener {
        void onResult(RequestInfo request, List headers, Object result);
    }
}
