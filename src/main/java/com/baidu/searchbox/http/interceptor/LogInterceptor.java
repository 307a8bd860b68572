package com.baidu.searchbox.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs a request and its response to logcat under a tag, in as much detail as the level asks.
 */
public class LogInterceptor implements Interceptor {

    /** How much is logged: nothing, the request and status lines, or those with headers. */
    public enum Level {
        NONE,
        BASIC,
        HEADERS
    }

    private final String tag;
    private final Level level;

    public LogInterceptor(String tag, Level level) {
        this.tag = tag == null ? "HttpLog" : tag;
        this.level = level == null ? Level.BASIC : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(tag, "--> " + request.method() + " " + request.url());
        if (level == Level.HEADERS) {
            Log.d(tag, request.headers().toString());
        }
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " ("
                + (System.currentTimeMillis() - start) + "ms)");
        if (level == Level.HEADERS) {
            Log.d(tag, response.headers().toString());
        }
        return response;
    }
}
