/*
 * Sends the requests of one client over HttpURLConnection, either on a shared thread pool
 * (enqueue, executeWithCallback) or on the calling thread (execute). perform runs send at most
 * twice and fills an Outcome with the status, the response headers and the parsed body. deliver
 * then checks the cancel flag and hands that Outcome, which is also the listener, the final
 * result, and the Outcome calls the ResponseCallback. The background paths post delivery to the
 * main looper through DeliverTask or NotifyTask. The setter fields are read on each send, so a
 * change applies to any attempt that starts after it.
 */
package com.baidu.searchbox.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Sends the requests of one NetClient over HTTP: type 1 is a GET with the params in the query,
 * any other type a form POST. The body goes through the client's parser (with none, the result is
 * the body stream), and the callback gets the status, the response headers and the parsed result.
 * After cancel no callback runs.
 */
class RequestDispatcher<R> implements BaseClient<R> {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "RequestDispatcher";

    /** The request type that is sent as a GET. */
    static final byte TYPE_GET = 1;
    /** Status given to the callback when no HTTP status was received. */
    static final int STATUS_NET_ERROR = -1;

    /**
     * One cached pool is shared by every dispatcher: idle threads are reused and a new thread is
     * made whenever all are busy, so concurrent requests are not capped.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context mContext;
    /**
     * When true, the parser reads straight from the connection's stream; when false, the body is
     * first read whole into memory.
     */
    private final boolean mStreamParsing;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a cancel made on one thread is seen by a worker's retry loop and by deliver on
     * the main thread.
     */
    volatile boolean mCancel;
    private OperationInfo mOperation;
    private boolean mCacheEnabled;
    private boolean mRetryEnabled;
    private boolean mGzipEnabled = true;

    RequestDispatcher(Context context, boolean streamParsing) {
        mContext = context;
        mStreamParsing = streamParsing;
    }

    @Override
    public void enqueue(final RequestInfo request, final List<RequestParam<?>> params,
            final StreamParser<InputStream, R> parser, final ResponseCallback<R> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Outcome outcome = perform(request, params, parser, callback);
                // The request runs on a pool thread; only the delivery, with the cancel check and
                // the callback, runs on the main thread.
                mMainHandler.post(new DeliverTask(RequestDispatcher.this, request, outcome.headers, parser, outcome));
            }
        });
    }

    @Override
    public void executeWithCallback(final RequestInfo request, final List<RequestParam<?>> params,
            final ParamsCallback paramsCallback, final StreamParser<InputStream, R> parser,
            final ResponseCallback<R> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Outcome outcome = perform(request, params, parser, callback);
                mMainHandler.post(new NotifyTask(RequestDispatcher.this, paramsCallback, outcome.headers,
                        request, parser, outcome));
            }
        });
    }

    @Override
    public void execute(RequestInfo request, List<RequestParam<?>> params, StreamParser<InputStream, R> parser,
            ResponseCallback<R> callback) {
        Outcome outcome = perform(request, params, parser, callback);
        // With a null stream, deliver does not parse again, so the Outcome falls back to the
        // result that send already parsed.
        deliver(this, request, outcome.headers, parser, null, outcome);
    }

    /** Hands the outcome to its listener, unless the client was cancelled. */
    static void deliver(RequestDispatcher owner, RequestInfo request, List results, StreamParser parser,
            InputStream stream, ResultListener listener) {
        // The check runs at delivery time, so a request that finished before cancel but whose
        // delivery is still queued reports nothing.
        if (owner.mCancel) {
            return;
        }
        Object result = null;
        if (stream != null && parser != null) {
            result = parser.parse2(stream);
        }
        listener.onResult(request, results, result);
    }

    @Override
    public void cancel() {
        mCancel = true;
    }

    @Override
    public void setOperation(OperationInfo info) {
        mOperation = info;
    }

    @Override
    public void setCacheEnabled(boolean enable) {
        mCacheEnabled = enable;
    }

    @Override
    public void setRetryEnabled(boolean enable) {
        mRetryEnabled = enable;
    }

    @Override
    public void setGzipEnabled(boolean enable) {
        mGzipEnabled = enable;
    }

    /** The status, headers and parsed body of one request, told to its callback. */
    final class Outcome implements ResultListener {
        final ResponseCallback<R> callback;
        /**
         * Stays -1 when no response code was read, for example when the connection cannot be
         * opened.
         */
        int status = STATUS_NET_ERROR;
        List<RequestParam<String>> headers = new ArrayList<RequestParam<String>>();
        R parsed;

        Outcome(ResponseCallback<R> callback) {
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResult(RequestInfo request, List headers, Object result) {
            if (callback != null) {
                // A result parsed by deliver takes the place of the one send stored; the Outcome's
                // own header list is passed on, not the list given here.
                callback.onComplete(request, status, this.headers, result != null ? (R) result : parsed);
            }
        }
    }

    /** Sends the request (once more after a transport failure when retry is on). */
    Outcome perform(RequestInfo request, List<RequestParam<?>> params, StreamParser<InputStream, R> parser,
            ResponseCallback<R> callback) {
        Outcome outcome = new Outcome(callback);
        // Example: with retry on, an IOException on the first try leads to a second; if that also
        // fails, the outcome keeps status -1 and no headers.
        int attempts = mRetryEnabled ? 2 : 1;
        // A cancel stops the loop before the next attempt, so a cancelled dispatcher can return an
        // outcome that was never sent, with status -1.
        for (int i = 0; i < attempts && !mCancel; i++) {
            try {
                send(request, params, parser, outcome);
                break;
            } catch (IOException e) {
                if (DEBUG) {
                    Log.w(TAG, "request failed: " + request, e);
                }
                // Clears what the failed attempt half-filled, so the next attempt does not add its
                // headers to the old ones.
                outcome.status = STATUS_NET_ERROR;
                outcome.headers.clear();
            }
        }
        return outcome;
    }

    private void send(RequestInfo request, List<RequestParam<?>> params, StreamParser<InputStream, R> parser,
            Outcome outcome) throws IOException {
        String query = encode(params);
        boolean get = request.getType() == TYPE_GET;
        String url = request.getUrl();
        if (get && query.length() > 0) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The request's time, in milliseconds, bounds both connecting and each read.
            conn.setConnectTimeout(request.getTime());
            conn.setReadTimeout(request.getTime());
            conn.setUseCaches(mCacheEnabled);
            if (mGzipEnabled) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (mOperation != null && mOperation.getOperationId() != null) {
                conn.setRequestProperty("X-Operation-Id", mOperation.getOperationId());
            }
            // The request's own params (putParam) are its headers, such as Cookie or User-Agent.
            if (request.getParams() != null) {
                for (RequestParam<?> header : request.getParams()) {
                    conn.setRequestProperty(header.getName(), String.valueOf(header.getValue()));
                }
            }
            // For a POST the same encoded query is the form body; it is written before the
            // response code is read, since reading the status sends the request.
            if (!get) {
                byte[] body = query.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            // Throws IOException on a transport failure; perform catches it, and it may retry.
            outcome.status = conn.getResponseCode();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped; each
                // value of a repeated header becomes a pair of its own.
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        outcome.headers.add(new RequestParam<String>(header.getKey(), value));
                    }
                }
            }
            // From 400 up the body comes from the error stream, which can be null; with no stream,
            // parsed stays null.
            InputStream in = outcome.status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                // Accept-Encoding is set here by hand, so the body is unzipped here, and only when
                // the server marks it gzip.
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                try {
                    // Without a parser the result is the body itself, read whole before the
                    // connection closes.
                    outcome.parsed = parser == null ? (R) readAll(in)
                            : parser.parse2(mStreamParsing ? in : readAll(in));
                } finally {
                    // Closing the stream before disconnect ends this request's use of the
                    // connection.
                    in.close();
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private static InputStream readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies in 4 KB chunks until read reports the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static String encode(List<RequestParam<?>> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (RequestParam<?> p : params) {
                // A null param or one with a null name is skipped; a null value is sent empty,
                // e.g. [a=1, b=null] gives "a=1&b=".
                if (p == null || p.getName() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Names and values are URL-encoded as UTF-8, so a space becomes "+" and "&"
                // becomes "%26".
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(p.getValue() == null ? "" : URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
