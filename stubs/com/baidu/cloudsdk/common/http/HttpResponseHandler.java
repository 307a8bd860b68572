package com.baidu.cloudsdk.common.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cloud SDK's response handler: AsyncHttpClient reports start, the body or the
 * error, and finish, on the looper the handler was made for (the caller's, or the given one).
 */
public class HttpResponseHandler {

    private final Handler mHandler;

    public HttpResponseHandler() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public HttpResponseHandler(Looper looper) {
        mHandler = new Handler(looper);
    }

    protected void onStart() {
    }

    protected void onFinish() {
    }

    /** Calls onSuccess(content) unless overridden. */
    protected void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }

    protected void onSuccess(String content) {
    }

    protected void onFailure(Throwable error, String content) {
    }

    /** Posts a step to the handler's looper; callers that fetch for themselves answer through it too. */
    public final void post(Runnable step) {
        mHandler.post(step);
    }
}
