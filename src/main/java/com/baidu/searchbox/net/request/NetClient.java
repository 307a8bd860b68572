/*
 * Generic facade that builds one RequestDispatcher at construction and forwards each call to it
 * unchanged, so enqueueing, executing, cancelling and the cache, retry and gzip switches all act
 * on that single dispatcher. The one-argument constructor passes false for stream parsing; the
 * two-argument form passes the caller's choice. The four-argument executeWithCallback reaches the
 * dispatcher through the five-argument form.
 */
package com.baidu.searchbox.net.request;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

public class NetClient<R> {
    /**
     * Typed as BaseClient, so this class relies only on that type's methods; it is assigned once
     * in the constructor and never replaced.
     */
    private BaseClient<R> delegate;

    public NetClient(Context context) {
        this(context, false);
    }

    /**
     * streamParsing goes straight to the dispatcher, and its effect is decided there.
     */
    public NetClient(Context context, boolean streamParsing) {
        delegate = new RequestDispatcher<R>(context, streamParsing);
    }

    public void enqueue(RequestInfo request, List<RequestParam<?>> params, StreamParser<InputStream, R> parser, ResponseCallback<R> callback) {
        delegate.enqueue(request, params, parser, callback);
    }

    public void executeWithCallback(RequestInfo request, List<RequestParam<?>> params, ParamsCallback paramsCallback, StreamParser<InputStream, R> parser, ResponseCallback<R> callback) {
        delegate.executeWithCallback(request, params, paramsCallback, parser, callback);
    }

    /** Same as the five-argument form without a params callback. */
    public void executeWithCallback(RequestInfo request, List<RequestParam<?>> params, StreamParser<InputStream, R> parser, ResponseCallback<R> callback) {
        executeWithCallback(request, params, null, parser, callback);
    }

    public void execute(RequestInfo request, List<RequestParam<?>> params, StreamParser<InputStream, R> parser, ResponseCallback<R> callback) {
        delegate.execute(request, params, parser, callback);
    }

    /**
     * The DeliverTask and NotifyTask created for this dispatcher read its mCancel flag when they
     * run and skip delivery if it is set.
     */
    public void cancel() {
        delegate.cancel();
    }

    public void setOperation(OperationInfo info) {
        delegate.setOperation(info);
    }

    public void setCacheEnabled(boolean enable) {
        delegate.setCacheEnabled(enable);
    }

    public void setRetryEnabled(boolean enable) {
        delegate.setRetryEnabled(enable);
    }

    public void setGzipEnabled(boolean enable) {
        delegate.setGzipEnabled(enable);
    }
}
