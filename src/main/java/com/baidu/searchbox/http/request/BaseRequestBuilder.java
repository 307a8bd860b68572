/*
 * Fluent base for request builders, self-typed through T so each setter returns the concrete
 * builder via an unchecked cast. It collects the url, headers, tag, timeouts, cookie store and log
 * settings. The request constructor copies these values, so changing the builder afterwards does
 * not alter a built request. Several methods are plain aliases of the setters.
 */
package com.baidu.searchbox.http.request;

import java.util.Map;

import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.cookie.UrlCookieStore;
import com.baidu.searchbox.http.interceptor.LogInterceptor;

import okhttp3.Headers;
import okhttp3.HttpUrl;

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {
    protected HttpUrl url;
    protected HttpManager httpManager;
    protected UrlCookieStore cookieStore;
    protected Headers.Builder headersBuilder;
    protected Object tag;
    protected int connectTimeout;
    protected int readTimeout;
    protected int writeTimeout;
    protected boolean enabled;
    protected String logTag;
    protected HeaderListener headerListener;
    protected LogInterceptor.Level logLevel;
    protected boolean logEnabled;

    {
        // Defaults: enabled, with logging off and no log tag or level.
        this.enabled = true;
        this.logTag = null;
        this.logLevel = null;
        this.logEnabled = false;
    }

    public BaseRequestBuilder(HttpManager httpManager) {
        this.httpManager = httpManager;
        this.headersBuilder = new Headers.Builder();
    }

    public T setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
        return (T) this;
    }

    public T setReadTimeout(int timeout) {
        this.readTimeout = timeout;
        return (T) this;
    }

    public T setWriteTimeout(int timeout) {
        this.writeTimeout = timeout;
        return (T) this;
    }

    public T setUrl(String url) {
        // HttpUrl.parse returns null for text that is not an http or https URL, and the request
        // constructor then rejects it. Setting the url again discards query parameters added
        // earlier.
        this.url = HttpUrl.parse(url);
        return (T) this;
    }

    public T addQueryParams(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            HttpUrl.Builder builder = this.url.newBuilder();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }

            this.url = builder.build();
        }

        return (T) this;
    }

    public T addQueryParam(String name, String value) {
        // Same precondition as addQueryParams; a repeated name is appended rather than replaced.
        HttpUrl.Builder builder = this.url.newBuilder();
        builder.addQueryParameter(name, value);
        this.url = builder.build();
        return (T) this;
    }

    public T setTag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T addHeaders(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Headers.Builder.add appends, so a name added twice is sent with both values.
                this.headersBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        return (T) this;
    }

    public T addHeader(String name, String value) {
        this.headersBuilder.add(name, value);
        return (T) this;
    }

    public T setCookieStore(UrlCookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return (T) this;
    }

    /**
     * url, tag, headers and connectionTimeout forward to the matching setters.
     */
    public T url(String url) {
        return setUrl(url);
    }

    public T tag(Object tag) {
        return setTag(tag);
    }

    public T headers(Map<String, String> headers) {
        return addHeaders(headers);
    }

    public T connectionTimeout(int timeout) {
        return setConnectTimeout(timeout);
    }

    /**
     * All five cookie variants from here down forward to setCookieStore.
     */
    public T cookieManager(UrlCookieStore cookieStore) {
        return setCookieStore(cookieStore);
    }

    public T cookieStore(UrlCookieStore cookieStore) {
        return setCookieStore(cookieStore);
    }

    public T cookieCallback(UrlCookieStore cookieStore) {
        return setCookieStore(cookieStore);
    }

    public T setCookieCallback(UrlCookieStore cookieStore) {
        return setCookieStore(cookieStore);
    }

    public T setCallback(UrlCookieStore cookieStore) {
        return setCookieStore(cookieStore);
    }
}
