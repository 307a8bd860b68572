/*
 * Each sent request runs newCall, then onResponseHead or onError, then finish. The event listener
 * therefore sees markStart first and finishRecord last. A disabled request is refused before
 * newCall, so neither the lifecycle listener nor the event listener hears of it. A client copy is
 * made only when the request overrides a setting; otherwise the shared client is used as is.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.HttpCall;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.cookie.CookieJarAdapter;
import com.baidu.searchbox.http.interceptor.LogInterceptor;
import com.baidu.searchbox.http.statistics.HttpEventListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one BaseRequest on the shared client: with the request's own timeouts, cookie store and
 * log settings when it has them, telling the manager's event listener of each stage, and
 * delivering asynchronous results on the main thread.
 */
class RequestExecutor {
    private final BaseRequest<?> request;

    RequestExecutor(BaseRequest<?> request) {
        this.request = request;
    }

    /** The shared client, or a copy of it with this request's settings. */
    private OkHttpClient client() {
        OkHttpClient client = request.okHttpClient;
        // A value of 0 or less keeps the client's setting. For example, connectTimeout 5000 with
        // the other timeouts 0 gives a copy with only a 5 s connect timeout.
        boolean custom = request.connectTimeout > 0 || request.readTimeout > 0
                || request.writeTimeout > 0 || request.cookieStore != null || request.logEnabled;
        if (!custom) {
            return client;
        }
        // OkHttp's newBuilder shares the connection pool and dispatcher with the shared client, so
        // the copy reuses its connections.
        OkHttpClient.Builder builder = client.newBuilder();
        if (request.connectTimeout > 0) {
            builder.connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (request.readTimeout > 0) {
            builder.readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);
        }
        if (request.writeTimeout > 0) {
            builder.writeTimeout(request.writeTimeout, TimeUnit.MILLISECONDS);
        }
        if (request.cookieStore != null) {
            // Replaces the client's cookie jar for this request only; other requests keep the
            // shared jar.
            builder.cookieJar(new CookieJarAdapter(request.cookieStore));
        }
        if (request.logEnabled) {
            // Added after the client's own application interceptors, so it logs the request as
            // they have changed it.
            builder.addInterceptor(new LogInterceptor(request.logTag, request.logLevel));
        }
        return builder.build();
    }

    private Call newCall() {
        // onStart runs on the calling thread, before markStart, for both execute and enqueue.
        request.lifecycleListener.onStart();
        HttpEventListener<Request> listener = request.responseCallback;
        if (listener != null) {
            // The listener keys its record on request.request; every later call passes the same
            // object, so later stages find that record.
            listener.markStart(request.request, System.currentTimeMillis());
        }
        return client().newCall(request.request);
    }

    /** Records the response's status and passes its headers to the header listener. */
    private void onResponseHead(Response response) {
        HttpEventListener<Request> listener = request.responseCallback;
        if (listener != null) {
            listener.recordFirstPacket(request.request, System.currentTimeMillis());
            listener.setStatusCode(request.request, response.code());
        }
        if (request.headerListener != null) {
            Headers headers = response.headers();
            Map<String, String> map = new LinkedHashMap<String, String>();
            // A LinkedHashMap keeps header order, but a repeated name such as Set-Cookie keeps
            // only its last value, because put overwrites.
            for (int i = 0; i < headers.size(); i++) {
                map.put(headers.name(i), headers.value(i));
            }
            request.headerListener.onHeadersReceived(map);
        }
    }

    private void onError(Exception e) {
        HttpEventListener<Request> listener = request.responseCallback;
        if (listener != null) {
            listener.recordError(request.request, e);
        }
    }

    private void finish() {
        HttpEventListener<Request> listener = request.responseCallback;
        if (listener != null) {
            listener.finishRecord(request.request, System.currentTimeMillis());
        }
    }

    /** Sends the request on the calling thread. A disabled request is not sent. */
    Response execute() throws IOException {
        if (!request.enabled) {
            // Thrown outside the try block, so finish does not run either.
            throw new IOException("request is disabled");
        }
        // The finally block closes the record once the headers are in, before the caller reads the
        // body.
        try {
            Response response = newCall().execute();
            onResponseHead(response);
            return response;
        } catch (IOException e) {
            onError(e);
            // Only IOException is caught here. A RuntimeException from onResponseHead skips
            // onError, but finish still runs.
            throw e;
        } finally {
            finish();
        }
    }

    /**
     * Sends the request in the background; the callback parses the response there, and its
     * onSuccess or onFail runs on the main thread.
     */
    <T> HttpCall enqueue(final ResponseCallback<T> callback) {
        if (!request.enabled) {
            // The failure is posted rather than called directly, so onFail comes on the main
            // thread after enqueue returns, as a real failure would.
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(new IOException("request is disabled"));
                }
            });
            // With a null call, the handle refers to no network call.
            return new CallHandle(null);
        }
        Call call = newCall();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Runs on OkHttp's background thread; the record is closed before onFail is
                // posted.
                onError(e);
                finish();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                onResponseHead(response);
                final int code = response.code();
                try {
                    // Parsing runs on OkHttp's background thread. Any exception it throws, runtime
                    // ones included, is recorded and turned into onFail.
                    final T result = callback.parseResponse(response, code);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });
                } catch (final Exception e) {
                    onError(e);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                } finally {
                    // Runs after the result is posted, so onSuccess or onFail may run before or
                    // after finishRecord.
                    finish();
                }
            }
        });
        return new CallHandle(call);
    }

    /** The same as enqueue: the response is parsed in the background, results come on main. */
    <T> HttpCall enqueueAndParse(ResponseCallback<T> callback) {
        // Same path and threads as enqueue.
        return enqueue(callback);
    }

    private void post(Runnable runnable) {
        // Results run on the looper of the request's main handler.
        request.mainHandler.post(runnable);
    }

    /** The handle of a queued request. */
    static final class CallHandle implements HttpCall {
        final Call call;

        CallHandle(Call call) {
            this.call = call;
        }
    }
}
