/*
 * Represents one HTTP request ready to run. The constructor snapshots the manager's client,
 * handler, listeners and host manager plus the builder's settings. It then builds the OkHttp
 * Request through three subclass hooks in fixed order: applyParams, createRequestBody and
 * toRequest. Each execute or enqueue call hands this object to a new RequestExecutor.
 */
package com.baidu.searchbox.http.request;

import android.os.Handler;

import com.baidu.searchbox.dns.DnsResolver;
import com.baidu.searchbox.http.HttpCall;
import com.baidu.searchbox.http.HttpLifecycleListener;
import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.cookie.UrlCookieStore;
import com.baidu.searchbox.http.interceptor.LogInterceptor;
import com.baidu.searchbox.http.statistics.HttpEventListener;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest<T extends BaseRequestBuilder> {
    protected HttpManager httpManager;
    protected OkHttpClient okHttpClient;
    protected Handler mainHandler;
    protected DnsResolver hostManager;
    protected Request.Builder requestBuilder;
    protected Request request;
    protected HttpUrl url;
    protected Object tag;
    protected Headers requestHeaders;
    protected int connectTimeout;
    protected int readTimeout;
    protected int writeTimeout;
    protected boolean enabled = true;
    protected Object tagObject;
    protected HttpEventListener<Request> responseCallback;
    protected HttpLifecycleListener lifecycleListener;
    protected UrlCookieStore cookieStore;
    protected String logTag;
    protected HeaderListener headerListener;
    protected LogInterceptor.Level logLevel;
    protected boolean logEnabled;

    {
        this.connectTimeout = 0;
        this.readTimeout = 0;
        this.writeTimeout = 0;
        this.headerListener = null;
    }

    /**
     * The hooks run inside this constructor, so subclass fields they assign must not have
     * initializers. Java runs those initializers only after super returns, so they would overwrite
     * the values.
     */
    public BaseRequest(T builder) {
        this.httpManager = builder.httpManager;
        this.okHttpClient = this.httpManager.getOkHttpClient();
        this.lifecycleListener = this.httpManager.getLifecycleListener();
        this.responseCallback = this.httpManager.getResponseCallback();
        this.hostManager = this.httpManager.getHostManager();
        this.mainHandler = httpManager.getMainHandler();
        this.url = builder.url;
        this.tag = builder.tag;
        this.requestHeaders = builder.headersBuilder.build();
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.enabled = builder.enabled;
        this.logTag = builder.logTag;
        this.logLevel = builder.logLevel;
        this.logEnabled = builder.logEnabled;
        this.cookieStore = builder.cookieStore;
        this.headerListener = builder.headerListener;
        // A url never set, or one that HttpUrl.parse rejected in setUrl, is null here, so
        // construction fails with IllegalArgumentException.
        if (this.url == null) {
            throw new IllegalArgumentException(" url not set, please check");
        } else {
            this.buildRequest(builder);
        }
    }

    protected abstract Request toRequest(RequestBody requestBody);

    protected abstract void applyParams(T builder);

    protected abstract RequestBody createRequestBody();

    public Request getRequest() {
        return this.request;
    }

    /**
     * Returns the builder's tag, not the OkHttp tag, which may be this request.
     */
    public Object getTag() {
        return this.tagObject;
    }

    private void buildRequest(T builder) {
        this.requestBuilder = new Request.Builder();
        this.requestBuilder.url(this.url);
        if (this.tag != null) {
            this.tagObject = this.tag;
            this.requestBuilder.tag(this.tag);
        } else {
            this.tagObject = null;
        }

        // With an event listener, the OkHttp tag is replaced by this request so the listener can
        // reach it from the Request. The builder tag stays in tagObject, where cancelIfTagMatches
        // finds it.
        if (this.responseCallback != null) {
            this.requestBuilder.tag(this);
        }

        // Empty header sets are skipped, leaving the builder's default headers.
        if (this.requestHeaders != null && this.requestHeaders.size() > 0) {
            this.requestBuilder.headers(this.requestHeaders);
        }

        // applyParams must run first so createRequestBody sees the subclass fields; toRequest then
        // sets the HTTP method on requestBuilder.
        this.applyParams(builder);
        this.request = this.toRequest(this.createRequestBody());
    }

    public Response execute() throws IOException {
        return (new RequestExecutor(this)).execute();
    }

    /**
     * This T shadows the class's builder type and is the callback's result type.
     */
    public <T> HttpCall enqueue(ResponseCallback<T> callback) {
        return (new RequestExecutor(this)).enqueue(callback);
    }

    public <T> HttpCall enqueueAndParse(ResponseCallback<T> callback) {
        return (new RequestExecutor(this)).enqueueAndParse(callback);
    }

    /**
     * executeSync, executeAsync and send only forward to execute and enqueue.
     */
    public Response executeSync() throws IOException {
        return execute();
    }

    public <T> HttpCall executeAsync(ResponseCallback<T> callback) {
        return enqueue(callback);
    }

    public <T> HttpCall send(ResponseCallback<T> callback) {
        return enqueue(callback);
    }
}
